/*
 * Holds the whole entry record as plain fields with getters and setters and no logic. It has one
 * base-info object, lists of work, education, family and certificate entries, and one
 * recruitment-channel object. Gson maps each field name to a JSON key of the same name, so
 * renaming a field, here or in a nested class, changes what the server receives. The nested
 * classes are static, so each can be built on its own, as FamilyInfoLayout.getData does for a
 * family member, and then set into the lists here.
 */
package com.zenvetia.staffapp.main.employee.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 员工入职信息: what userManage/submitEmployeeInfo.do receives, as Gson writes it. The base info
 * is also kept between the entry pages as JSON (AccountUtils employee info).
 */
public class BatchEntryInfo {
    /**
     * A single object rather than a list: each entry carries one person's base info.
     */
    private BatchEntryBaseInfo batchEntryBaseInfo;
    /**
     * These four lists start as null, unlike the lists inside the nested classes, so reading them
     * before the matching setter runs gives null.
     */
    private List<BatchEntryWorkHistory> workHistory;
    private List<BatchEntryEducationHistory> entryEducationHistory;
    private List<BatchEntryMemberOfFamily> memberOfFamily;
    private List<BatchEntryCertificate> certificates;
    /**
     * A single object, while the four sections above it are lists.
     */
    private BatchEntryReruitWay recruitWay;

    public BatchEntryBaseInfo getBatchEntryBaseInfo() {
        return batchEntryBaseInfo;
    }

    public void setBatchEntryBaseInfo(BatchEntryBaseInfo batchEntryBaseInfo) {
        this.batchEntryBaseInfo = batchEntryBaseInfo;
    }

    /**
     * Getters return the stored list itself, so adding to the returned list changes this entity.
     */
    public List<BatchEntryWorkHistory> getWorkHistory() {
        return workHistory;
    }

    /**
     * Setters store the reference they are given and accept null; later changes to the caller's
     * list show up here too.
     */
    public void setWorkHistory(List<BatchEntryWorkHistory> workHistory) {
        this.workHistory = workHistory;
    }

    public List<BatchEntryEducationHistory> getEntryEducationHistory() {
        return entryEducationHistory;
    }

    public void setEntryEducationHistory(List<BatchEntryEducationHistory> entryEducationHistory) {
        this.entryEducationHistory = entryEducationHistory;
    }

    public List<BatchEntryMemberOfFamily> getMemberOfFamily() {
        return memberOfFamily;
    }

    public void setMemberOfFamily(List<BatchEntryMemberOfFamily> memberOfFamily) {
        this.memberOfFamily = memberOfFamily;
    }

    public List<BatchEntryCertificate> getCertificates() {
        return certificates;
    }

    public void setCertificates(List<BatchEntryCertificate> certificates) {
        this.certificates = certificates;
    }

    public BatchEntryReruitWay getRecruitWay() {
        return recruitWay;
    }

    public void setRecruitWay(BatchEntryReruitWay recruitWay) {
        this.recruitWay = recruitWay;
    }

    /**
     * 基本信息 (first page), with the proofs of social security and salary added on the third page.
     */
    public static class BatchEntryBaseInfo {
        /**
         * Every base field is a String except employeeId and hasTeacherCert, and the strings stay
         * null until they are set.
         */
        private String name;
        private String gender;
        private String nation;
        /**
         * A primitive long, so it reads 0 until it is set and is still written to JSON when no id
         * was ever assigned.
         */
        private long employeeId;
        private String idNum;
        /**
         * Dates here and in the fields below are kept as text; this class imposes no format, so
         * whatever fills them decides it.
         */
        private String birthdayStr;
        private String registerLocation;
        private String address;
        private String tel;
        private String mail;
        private String qq;
        private String weibo;
        private String bankCard;
        /**
         * The bank name, its province and its city are three separate keys, each set on its own.
         */
        private String openBank;
        private String bankProvince;
        private String bankCity;
        /**
         * The emergency contact's name, relation and phone are three separate strings, and nothing
         * here links them.
         */
        private String emergencyContact;
        private String emergencyRelat;
        private String contactTel;
        private String fileLocation;
        private String bloodType;
        private String register;
        private String politicalStatus;
        /**
         * Party date and address are plain fields that can be set whatever politicalStatus holds;
         * nothing here links them.
         */
        private String partyEnterDate;
        private String partyAddress;
        private String workState;
        private String marryState;
        /**
         * An int rather than a boolean, so it is written as a number and reads 0 until it is set;
         * the other values it may take are not defined here.
         */
        private int hasTeacherCert;
        private String firstWorkDate;
        /**
         * Starts as an empty list, so entries can be added straight to the returned list and Gson
         * writes an empty array when none were added; setting null replaces this.
         */
        private List<String> securityCertify = new ArrayList<>();
        /**
         * Starts empty for the same reason as securityCertify and is filled independently of it.
         */
        private List<String> salaryCertify = new ArrayList<>();

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getNation() {
            return nation;
        }

        public void setNation(String nation) {
            this.nation = nation;
        }

        public long getEmployeeId() {
            return employeeId;
        }

        public void setEmployeeId(long employeeId) {
            this.employeeId = employeeId;
        }

        public String getIdNum() {
            return idNum;
        }

        public void setIdNum(String idNum) {
            this.idNum = idNum;
        }

        public String getBirthdayStr() {
            return birthdayStr;
        }

        public void setBirthdayStr(String birthdayStr) {
            this.birthdayStr = birthdayStr;
        }

        public String getRegisterLocation() {
            return registerLocation;
        }

        public void setRegisterLocation(String registerLocation) {
            this.registerLocation = registerLocation;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getMail() {
            return mail;
        }

        public void setMail(String mail) {
            this.mail = mail;
        }

        public String getQq() {
            return qq;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public String getWeibo() {
            return weibo;
        }

        public void setWeibo(String weibo) {
            this.weibo = weibo;
        }

        public String getBankCard() {
            return bankCard;
        }

        public void setBankCard(String bankCard) {
            this.bankCard = bankCard;
        }

        public String getOpenBank() {
            return openBank;
        }

        public void setOpenBank(String openBank) {
            this.openBank = openBank;
        }

        public String getBankProvince() {
            return bankProvince;
        }

        public void setBankProvince(String bankProvince) {
            this.bankProvince = bankProvince;
        }

        public String getBankCity() {
            return bankCity;
        }

        public void setBankCity(String bankCity) {
            this.bankCity = bankCity;
        }

        public String getEmergencyContact() {
            return emergencyContact;
        }

        public void setEmergencyContact(String emergencyContact) {
            this.emergencyContact = emergencyContact;
        }

        public String getEmergencyRelat() {
            return emergencyRelat;
        }

        public void setEmergencyRelat(String emergencyRelat) {
            this.emergencyRelat = emergencyRelat;
        }

        public String getContactTel() {
            return contactTel;
        }

        public void setContactTel(String contactTel) {
            this.contactTel = contactTel;
        }

        public String getFileLocation() {
            return fileLocation;
        }

        public void setFileLocation(String fileLocation) {
            this.fileLocation = fileLocation;
        }

        public String getBloodType() {
            return bloodType;
        }

        public void setBloodType(String bloodType) {
            this.bloodType = bloodType;
        }

        public String getRegister() {
            return register;
        }

        public void setRegister(String register) {
            this.register = register;
        }

        public String getPoliticalStatus() {
            return politicalStatus;
        }

        public void setPoliticalStatus(String politicalStatus) {
            this.politicalStatus = politicalStatus;
        }

        public String getPartyEnterDate() {
            return partyEnterDate;
        }

        public void setPartyEnterDate(String partyEnterDate) {
            this.partyEnterDate = partyEnterDate;
        }

        public String getPartyAddress() {
            return partyAddress;
        }

        public void setPartyAddress(String partyAddress) {
            this.partyAddress = partyAddress;
        }

        public String getWorkState() {
            return workState;
        }

        public void setWorkState(String workState) {
            this.workState = workState;
        }

        public String getMarryState() {
            return marryState;
        }

        public void setMarryState(String marryState) {
            this.marryState = marryState;
        }

        public int getHasTeacherCert() {
            return hasTeacherCert;
        }

        public void setHasTeacherCert(int hasTeacherCert) {
            this.hasTeacherCert = hasTeacherCert;
        }

        public String getFirstWorkDate() {
            return firstWorkDate;
        }

        public void setFirstWorkDate(String firstWorkDate) {
            this.firstWorkDate = firstWorkDate;
        }

        /**
         * Returns the live list, so adding to it changes this entity without calling the setter.
         */
        public List<String> getSecurityCertify() {
            return securityCertify;
        }

        /**
         * Replaces the list that was created with the object; a null passed here makes later
         * getter callers see null.
         */
        public void setSecurityCertify(List<String> securityCertify) {
            this.securityCertify = securityCertify;
        }

        public List<String> getSalaryCertify() {
            return salaryCertify;
        }

        public void setSalaryCertify(List<String> salaryCertify) {
            this.salaryCertify = salaryCertify;
        }
    }

    /**
     * 工作经历
     */
    public static class BatchEntryWorkHistory {
        /**
         * All fields are text and null until set; nothing here compares startDate with endDate.
         */
        private String startDate;
        private String endDate;
        private String companyName;
        private String post;
        private String leaveReason;
        /**
         * Has the same name as a base-info field but is a separate key inside each work history
         * entry.
         */
        private String contactTel;

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getPost() {
            return post;
        }

        public void setPost(String post) {
            this.post = post;
        }

        public String getLeaveReason() {
            return leaveReason;
        }

        public void setLeaveReason(String leaveReason) {
            this.leaveReason = leaveReason;
        }

        public String getContactTel() {
            return contactTel;
        }

        public void setContactTel(String contactTel) {
            this.contactTel = contactTel;
        }
    }

    /**
     * 教育经历; eduPic holds the uploaded diploma and degree pictures.
     */
    public static class BatchEntryEducationHistory {
        /**
         * One element of the education list; the dates are text, as in the other sections.
         */
        private String startDate;
        private String endDate;
        private String schoolName;
        private String major;
        private String unified;
        private String educationBackground;
        /**
         * Nothing here limits highestFlag to a single entry of the list: any entry may carry any
         * value.
         */
        private String highestFlag;
        private String eduBGNum;
        private String diplomaNum;
        /**
         * Holds a single path, while eduPic holds several; this class does not keep the two in
         * step.
         */
        private String xueliPath;
        /**
         * Starts empty like the base-info lists, so picture paths can be added straight to the
         * returned list.
         */
        private List<String> eduPic = new ArrayList<>();

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public String getMajor() {
            return major;
        }

        public void setMajor(String major) {
            this.major = major;
        }

        public String getUnified() {
            return unified;
        }

        public void setUnified(String unified) {
            this.unified = unified;
        }

        public String getEducationBackground() {
            return educationBackground;
        }

        public void setEducationBackground(String educationBackground) {
            this.educationBackground = educationBackground;
        }

        public String getHighestFlag() {
            return highestFlag;
        }

        public void setHighestFlag(String highestFlag) {
            this.highestFlag = highestFlag;
        }

        public String getEduBGNum() {
            return eduBGNum;
        }

        public void setEduBGNum(String eduBGNum) {
            this.eduBGNum = eduBGNum;
        }

        public String getDiplomaNum() {
            return diplomaNum;
        }

        public void setDiplomaNum(String diplomaNum) {
            this.diplomaNum = diplomaNum;
        }

        public String getXueliPath() {
            return xueliPath;
        }

        public void setXueliPath(String xueliPath) {
            this.xueliPath = xueliPath;
        }

        public List<String> getEduPic() {
            return eduPic;
        }

        public void setEduPic(List<String> eduPic) {
            this.eduPic = eduPic;
        }
    }

    /**
     * 家庭成员
     */
    public static class BatchEntryMemberOfFamily {
        /**
         * Same five values as the family row in the form, which fills them with trimmed texts,
         * empty rather than null when untouched.
         */
        private String name;
        private String relation;
        private String workUnit;
        private String post;
        private String tel;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRelation() {
            return relation;
        }

        public void setRelation(String relation) {
            this.relation = relation;
        }

        public String getWorkUnit() {
            return workUnit;
        }

        public void setWorkUnit(String workUnit) {
            this.workUnit = workUnit;
        }

        public String getPost() {
            return post;
        }

        public void setPost(String post) {
            this.post = post;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }
    }

    /**
     * 证书
     */
    public static class BatchEntryCertificate {
        /**
         * A name and a time as text; the format of time is left to whatever sets it.
         */
        private String certificateName;
        private String time;

        public String getCertificateName() {
            return certificateName;
        }

        public void setCertificateName(String certificateName) {
            this.certificateName = certificateName;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    /**
     * 招聘渠道
     */
    public static class BatchEntryReruitWay {
        /**
         * A source and a remark, both plain text and null until set.
         */
        private String source;
        private String remark;

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
