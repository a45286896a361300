/*
 * Holds a three-level tree read from a response: a code and message, then a list of versions, each
 * with chapters, each with videos. Nothing here converts or checks the data, and every class has
 * only fields with getters and setters. Each list stays null until its setter is called. Callers
 * walk datas, then getChaptersList, then getVideoList to reach single videos.
 */
package com.velnorel.lemon.bean;

import java.util.List;

public class LabelSelectItemBean {

    /**
     * The status code is an int here, while LibraryBean keeps its code as a String.
     */
    private int                 code;
    private String              codeMsg;
    private List<DatasBean>     datas;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getCodeMsg() {
        return codeMsg;
    }

    public void setCodeMsg(String codeMsg) {
        this.codeMsg = codeMsg;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    /**
     * One version entry, pairing a numeric BookVersion with its display name and its chapters.
     */
    public static class DatasBean {

        private int                        BookVersion;
        private String                     VersionName;
        /**
         * Null until set, so callers that iterate it need their own null check.
         */
        private List<ChaptersListBean>     ChaptersList;

        public int getBookVersion() {
            return BookVersion;
        }

        /**
         * The parameter has the same name as the field, so this. is what makes the assignment
         * reach the field. Without it the parameter would be assigned to itself and the field
         * would stay 0. The same holds for every setter in the nested classes.
         */
        public void setBookVersion(int BookVersion) {
            this.BookVersion = BookVersion;
        }

        public String getVersionName() {
            return VersionName;
        }

        public void setVersionName(String VersionName) {
            this.VersionName = VersionName;
        }

        public List<ChaptersListBean> getChaptersList() {
            return ChaptersList;
        }

        public void setChaptersList(List<ChaptersListBean> ChaptersList) {
            this.ChaptersList = ChaptersList;
        }

        /**
         * One chapter inside a version, with its id, name and videos.
         */
        public static class ChaptersListBean {

            private int                 ChaptersId;
            private String              ChaptersName;
            private List<VideoListBean> VideoList;

            public int getChaptersId() {
                return ChaptersId;
            }

            public void setChaptersId(int ChaptersId) {
                this.ChaptersId = ChaptersId;
            }

            public String getChaptersName() {
                return ChaptersName;
            }

            public void setChaptersName(String ChaptersName) {
                this.ChaptersName = ChaptersName;
            }

            public List<VideoListBean> getVideoList() {
                return VideoList;
            }

            public void setVideoList(List<VideoListBean> VideoList) {
                this.VideoList = VideoList;
            }

            /**
             * Leaf of the tree: one video with its counters.
             */
            public static class VideoListBean {

                private int VideoId;
                private String VideoName;
                private String ImagePath;
                /**
                 * Kept as an int, unlike the String CreateDate in LibraryDataBean, so values
                 * cannot be copied between the two without a conversion.
                 */
                private int CreateDate;
                private int UserId;
                /**
                 * Every counter is 0 when never set, which cannot be told apart from a real zero.
                 */
                private int ViewCount;
                private int CommentCount;
                private int DownLoadNum;
                private int CollectNum;

                public int getVideoId() {
                    return VideoId;
                }

                public void setVideoId(int VideoId) {
                    this.VideoId = VideoId;
                }

                public String getVideoName() {
                    return VideoName;
                }

                public void setVideoName(String VideoName) {
                    this.VideoName = VideoName;
                }

                public String getImagePath() {
                    return ImagePath;
                }

                public void setImagePath(String ImagePath) {
                    this.ImagePath = ImagePath;
                }

                public int getCreateDate() {
                    return CreateDate;
                }

                public void setCreateDate(int CreateDate) {
                    this.CreateDate = CreateDate;
                }

                public int getUserId() {
                    return UserId;
                }

                public void setUserId(int UserId) {
                    this.UserId = UserId;
                }

                public int getViewCount() {
                    return ViewCount;
                }

                public void setViewCount(int ViewCount) {
                    this.ViewCount = ViewCount;
                }

                public int getCommentCount() {
                    return CommentCount;
                }

                public void setCommentCount(int CommentCount) {
                    this.CommentCount = CommentCount;
                }

                public int getDownLoadNum() {
                    return DownLoadNum;
                }

                public void setDownLoadNum(int DownLoadNum) {
                    this.DownLoadNum = DownLoadNum;
                }

                public int getCollectNum() {
                    return CollectNum;
                }

                public void setCollectNum(int CollectNum) {
                    this.CollectNum = CollectNum;
                }
            }
        }
    }
}
