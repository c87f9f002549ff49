/*
 * Response for a collection action whose payload carries only a result string.
 */
package com.norretia.duobao.model;

public class DoCollectionModel extends BaseModel<DoCollectionModel.DoCollectionData> {

    public class DoCollectionData {
        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        /**
         * Package-private, so code outside this package reaches it only through the accessors.
         */
        String result; /*处理结果*/
    }
}
