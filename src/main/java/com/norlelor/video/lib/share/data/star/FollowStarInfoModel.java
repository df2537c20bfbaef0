/*
 * A mutable bean for the followed-stars answer, with plain getters and setters at each level: the
 * outer model holds Data, and Data holds the page's list of SingleFollowStarInfo plus the total
 * count. Nothing is filled in or checked here, so data and list stay null and total stays zero
 * until they are set.
 */
package com.norlelor.video.lib.share.data.star;

import java.util.List;

/** The answer of the followed-stars list: the stars of the page asked for, and how many there are. */
public class FollowStarInfoModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private List<SingleFollowStarInfo> list;
        private int total;

        public List<SingleFollowStarInfo> getList() {
            return list;
        }

        public void setList(List<SingleFollowStarInfo> list) {
            this.list = list;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /** A followed star: its id, name and picture. */
        public static class SingleFollowStarInfo {
            /**
             * The star's id is kept as the string given and is never parsed here.
             */
            private String qipuId;
            private String name;
            private String imageUrl;

            public String getQipuId() {
                return qipuId;
            }

            public void setQipuId(String qipuId) {
                this.qipuId = qipuId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }
        }
    }
}
