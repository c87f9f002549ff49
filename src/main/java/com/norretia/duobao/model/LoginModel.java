/*
 * Login response: the payload carries the user's LoginInfoModel and the session token string.
 */
package com.norretia.duobao.model;

import java.io.Serializable;

/**
 * 登录返回结果bean
 */
public class LoginModel extends BaseModel<LoginModel.MyFgLoginDataRes> implements Serializable {

    /**
     * Serializable non-static inner class, so serializing it also writes the enclosing LoginModel.
     * u_info is public, while session_token is reachable only through its accessors.
     */
    public class MyFgLoginDataRes implements Serializable {
        public LoginInfoModel u_info;
        private String session_token;

        public String getSession_token() {
            return session_token;
        }

        public void setSession_token(String session_token) {
            this.session_token = session_token;
        }

        public LoginInfoModel getU_info() {
            return u_info;
        }

        public void setU_info(LoginInfoModel u_info) {
            this.u_info = u_info;
        }


        @Override
        public String toString() {
            // Prints u_info through its own toString and the session token quoted.
            return "MyFgLoginDataRes{" +
                    "u_info=" + u_info +
                    ", session_token='" + session_token + '\'' +
                    '}';
        }
    }
}
