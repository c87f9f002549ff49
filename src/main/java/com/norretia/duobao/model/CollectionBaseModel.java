/*
 * Response model whose BaseModel data is a Serializable CollectionData wrapping the list of
 * CollectionInfo entries under result.
 */
package com.norretia.duobao.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CollectionBaseModel extends BaseModel<CollectionBaseModel.CollectionData> {

    public class CollectionData implements Serializable {
        ArrayList<CollectionInfo> result;

        public ArrayList<CollectionInfo> getResult() {
            return result;
        }

        public void setResult(ArrayList<CollectionInfo> result) {
            this.result = result;
        }
    }
}
