/*
 * Response model whose BaseModel data is a Serializable holder of a session token string and the
 * user's LoginInfoModel. u_info is package-private, while session_token is private.
 */
package com.norretia.duobao.model;

import java.io.Serializable;

public class BindingPhoneModel extends BaseModel<BindingPhoneModel.BindingPhoneData> {

    public class BindingPhoneData implements Serializable {
        private String session_token;
        LoginInfoModel u_info;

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
    }
}
