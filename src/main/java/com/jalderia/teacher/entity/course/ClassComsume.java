/*
 * Groups one week's consumption records under a label: weekstr is the shown text and recordList
 * holds that week's records. Each record is an AccountChargeRecordsVo with the student, the hours
 * used, the time and the product. Neither class checks or derives anything, and recordList stays
 * null when no list is set.
 */
package com.jalderia.teacher.entity.course;

import java.util.List;

/**
 * One week of one-to-one course consumption.
 */
public class ClassComsume {

    private String weekstr;//周的显示文字
    private List<AccountChargeRecordsVo> recordList;//该周的消耗记录

    public String getWeekstr() {
        return weekstr;
    }

    public void setWeekstr(String weekstr) {
        this.weekstr = weekstr;
    }

    public List<AccountChargeRecordsVo> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<AccountChargeRecordsVo> recordList) {
        this.recordList = recordList;
    }

    /**
     * Static, so it can be created on its own, as a JSON parser does for the elements of
     * recordList.
     */
    public static class AccountChargeRecordsVo {

        private String studentName;//学生名字
        /**
         * A Double rather than a double, so a missing value stays null instead of reading as 0.
         */
        private Double quality;//消耗课时
        private String courseTime;//上课时间
        private String productName;//产品名称

        public String getStudentName() {
            return studentName;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public Double getQuality() {
            return quality;
        }

        public void setQuality(Double quality) {
            this.quality = quality;
        }

        public String getCourseTime() {
            return courseTime;
        }

        public void setCourseTime(String courseTime) {
            this.courseTime = courseTime;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }
    }
}
