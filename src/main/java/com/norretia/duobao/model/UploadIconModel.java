/*
 * Reply of an avatar upload. UploadIconData is an inner class, so each instance belongs to an
 * enclosing UploadIconModel.
 */
package com.norretia.duobao.model;

/**
 * 上传头像
 */
public class UploadIconModel extends BaseModel<UploadIconModel.UploadIconData> {

    public class UploadIconData {
        private String avatar;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
