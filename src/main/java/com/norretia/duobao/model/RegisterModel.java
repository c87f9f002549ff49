/*
 * Binds BaseModel's payload type to RegisterAcData, which pairs a LoginInfoModel in u_info with a
 * session_token string.
 */
package com.norretia.duobao.model;

import java.io.Serializable;

public class RegisterModel extends BaseModel<RegisterModel.RegisterAcData> implements Serializable{

   public class RegisterAcData implements Serializable{
       public LoginInfoModel u_info;
       /**
        * session_token is private and reached only through its accessors, while u_info is public.
        */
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
    }
}
