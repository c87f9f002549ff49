/*
 * Wraps the result of an image upload: a Model subclass whose data holds a single url string.
 */
package com.norretia.duobao.model;

/**
 * 通用图片上传结果bean
 */
public class CommonUploadImgModel extends Model {

    private ImgModelData data;


    public ImgModelData getData() {
        return data;
    }

    public void setData(ImgModelData data) {
        this.data = data;
    }


    @Override
    public String toString() {
        return "CommonUploadImgModel{" +
                "data=" + data +
                '}';
    }


    /**
     * Non-static inner class, so each instance keeps a reference to an enclosing
     * CommonUploadImgModel.
     */
    public class ImgModelData {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }


        @Override
        public String toString() {
            return "ImgModelData{" +
                    "url='" + url + '\'' +
                    '}';
        }
    }
}
