/*
 * Holds one approval instance parsed by Gson from the JSON keys named in @SerializedName, with
 * nested employee, group, file, step and progress records. getMultiItemList turns it into the
 * ordered rows of the detail list: an employee header, one row per field group, one row for all
 * attachments, and the progress row. Each row type implements MultiItemEntity with its own type
 * number and a convertView that fills the layout registered for that number. Data and its binding
 * therefore live in the same class.
 */
package com.zenvetia.ehr.approve.entity;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.util.TimeUtil;
import com.zenvetia.ehr.R;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/***
 * 审批代办 实体结果集
 */

public class ApproveDetailEntity implements Serializable {
    @SerializedName("instanceId")
    private String instanceId;
    /**
     * The JSON key is "taskDefkey" with a lowercase k, while the accessors spell it TaskDefKey.
     * The key must stay exactly as written.
     */
    @SerializedName("taskDefkey")
    private String taskDefkey;

    @SerializedName("status")
    private String status;
    @SerializedName("proId")
    private String proId;
    @SerializedName("proDefKey")
    private String proDefKey;
    @SerializedName("proDefName")
    private String proDefName;
    @SerializedName("hasAssignee")
    private String hasAssignee;
    @SerializedName("auditDate")
    private String auditDate;
    @SerializedName("log")
    private ArrayList<String> log;
    @SerializedName("stepInfo")
    private StepInfo stepInfo;
    @SerializedName("fileList")
    private List<FileInfo> fileList;
    @SerializedName("empInfo")
    private EmpInfoEntity empInfo;
    @SerializedName("proInfoDetailGroupInfo")
    private List<GroupInfoEntity> proInfoDetailGroupInfo;
    @SerializedName("auditProgress")
    private AuditProgress auditProgress;
    /**
     * A primitive boolean, so it stays false when the key is absent from the JSON.
     */
    @SerializedName("doneFlag")
    private boolean doneFlag;

    /**
     * Pattern used only by getFormatAuditDate. Being an instance field, each entity parses with
     * its own formatter object.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public boolean isDoneFlag() {
        return doneFlag;
    }

    public void setDoneFlag(boolean doneFlag) {
        this.doneFlag = doneFlag;
    }

    public String getTaskDefKey() {
        return taskDefkey;
    }

    public void setTaskDefKey(String taskDefkey) {
        this.taskDefkey = taskDefkey;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getProId() {
        return proId;
    }

    public void setProId(String proId) {
        this.proId = proId;
    }


    public String getProDefKey() {
        return proDefKey;
    }

    public void setProDefKey(String proDefKey) {
        this.proDefKey = proDefKey;
    }

    public String getProDefName() {
        return proDefName;
    }

    public void setProDefName(String proDefName) {
        this.proDefName = proDefName;
    }

    public String getHasAssignee() {
        return hasAssignee;
    }

    public void setHasAssignee(String hasAssignee) {
        this.hasAssignee = hasAssignee;
    }

    public String getAuditDate() {
        return auditDate;
    }

    public void setAuditDate(String auditDate) {
        this.auditDate = auditDate;
    }

    /**
     * Returns null both for a null or empty auditDate and for text that does not match the
     * pattern. EmpEntity shows an empty time for null. DateFormat.parse reads from the start and
     * ignores trailing text, so extra characters after the seconds still parse.
     */
    public Date getFormatAuditDate() {
        if (!TextUtils.isEmpty(auditDate)) {
            try {
                return dateFormat.parse(auditDate);
            } catch (ParseException e) {
                return null;
            }
        }
        return null;
    }

    public StepInfo getStepInfo() {
        return stepInfo;
    }

    public void setStepInfo(StepInfo stepInfo) {
        this.stepInfo = stepInfo;
    }

    public ArrayList<String> getLog() {
        return log;
    }

    public void setLog(ArrayList<String> log) {
        this.log = log;
    }

    public List<FileInfo> getFileList() {
        return fileList;
    }

    public void setFileList(List<FileInfo> fileList) {
        this.fileList = fileList;
    }

    public EmpInfoEntity getEmpInfo() {
        return empInfo;
    }

    public void setEmpInfo(EmpInfoEntity empInfo) {
        this.empInfo = empInfo;
    }

    public List<GroupInfoEntity> getProInfoDetailGroupInfo() {
        return proInfoDetailGroupInfo;
    }

    public void setProInfoDetailGroupInfo(List<GroupInfoEntity> proInfoDetailGroupInfo) {
        this.proInfoDetailGroupInfo = proInfoDetailGroupInfo;
    }

    public AuditProgress getAuditProgress() {
        return auditProgress;
    }

    public void setAuditProgress(AuditProgress auditProgress) {
        this.auditProgress = auditProgress;
    }


    /**
     * Row order is fixed: header, groups in server order, one file row, then progress. Example: 3
     * groups, 2 files and a progress record give 6 rows (1 + 3 + 1 + 1). With no groups, no files
     * and no progress the list holds only the header. The header is added even when empInfo is
     * null, so EmpEntity.convertView needs empInfo present because it reads it without a check.
     */
    public List<MultiItemEntity> getMultiItemList() {
        List<MultiItemEntity> multiItemEntities = new ArrayList<>();
        // The audit date is parsed once here. A later setAuditDate does not change rows already
        // built.
        multiItemEntities.add(new EmpEntity(this.empInfo, proDefName, getFormatAuditDate(), status, proId));
        int size = this.proInfoDetailGroupInfo == null ? 0 : this.proInfoDetailGroupInfo.size();
        if (proInfoDetailGroupInfo != null && size > 0) {
            for (int i = 0; i < size; i++) {
                // Every group row gets the same proDefKey, which GroupEntity uses to pick its
                // remark label.
                multiItemEntities.add(new GroupEntity(proInfoDetailGroupInfo.get(i), proDefKey));
            }
        }

        if (fileList != null && fileList.size() > 0) {
            // All attachments share one row, and FileInfoEntity keeps this same list object, not a
            // copy.
            multiItemEntities.add(new FileInfoEntity(fileList));
        }
        if (auditProgress != null) {
            // The parsed progress record is added as the row itself, since AuditProgress
            // implements MultiItemEntity.
            multiItemEntities.add(auditProgress);
        }
        return multiItemEntities;
    }


    /**
     * Attachment record: id, stored file name and upload time. getMultiItemList never adds
     * FileInfo objects as rows; it groups them all into one FileInfoEntity.
     */
    public static class FileInfo implements MultiItemEntity, Serializable {
        @SerializedName("fileId")
        private String fileId;
        @SerializedName("fileName")
        private String fileName;
        @SerializedName("fileUploadTime")
        private String fileUploadTime;

        public String getFileId() {
            return fileId;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getFileUploadTime() {
            return fileUploadTime;
        }

        public void setFileUploadTime(String fileUploadTime) {
            this.fileUploadTime = fileUploadTime;
        }

        @Override
        public int getItemType() {
            // Reports the file row type, the same number FileInfoEntity uses.
            return FileInfoEntity.TYPE_FILE;
        }
    }

    /**
     * Progress record that is also a list row, showing the time used and the current step's
     * assignee.
     */
    public static class AuditProgress implements MultiItemEntity, Serializable {
        /**
         * View type for the progress row; it must differ from 1, 2 and 4 used by the other rows.
         */
        public static final int TYPE_LOG = 3;
        @SerializedName("proTimeUsed")
        private String proTimeUsed;
        @SerializedName("currentStepAssigneeName")
        private String currentStepAssigneeName;

        public String getProTimeUsed() {
            return proTimeUsed;
        }

        public void setProTimeUsed(String proTimeUsed) {
            this.proTimeUsed = proTimeUsed;
        }

        public String getCurrentStepAssigneeName() {
            return currentStepAssigneeName;
        }

        public void setCurrentStepAssigneeName(String currentStepAssigneeName) {
            this.currentStepAssigneeName = currentStepAssigneeName;
        }

        /**
         * Both texts are set straight from the parsed fields, with no formatting or fallback.
         */
        public void convertView(BaseViewHolder helper) {
            helper.setText(R.id.approve_log_item_consuming_time_tv, getProTimeUsed());
            helper.setText(R.id.approve_log_item_progress_tv, getCurrentStepAssigneeName());
        }

        @Override
        public int getItemType() {
            return TYPE_LOG;
        }
    }

    /**
     * A named group of key/value fields with an optional remark. Each group becomes one
     * TYPE_DETAIL row through GroupEntity.
     */
    public static class GroupInfoEntity implements Serializable {
        @SerializedName("code")
        private String code;
        @SerializedName("name")
        private String name;
        @SerializedName("remark")
        private String remark;
        /**
         * The lines shown inside the group's row, one nested key/value view per entry.
         */
        @SerializedName("detailList")
        private List<GroupInfo> detailList;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public List<GroupInfo> getDetailList() {
            return detailList;
        }

        public void setDetailList(List<GroupInfo> detailList) {
            this.detailList = detailList;
        }
    }

    /**
     * One line inside a group: keyName is the label and value is the text. GroupEntity reads only
     * these two.
     */
    public static class GroupInfo implements Serializable {
        @SerializedName("code")
        private String code;
        @SerializedName("keyName")
        private String keyName;
        @SerializedName("value")
        private String value;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getKeyName() {
            return keyName;
        }

        public void setKeyName(String keyName) {
            this.keyName = keyName;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Applicant data from the "empInfo" key. In this file EmpEntity reads only the name, position
     * and organisation.
     */
    public static class EmpInfoEntity implements Serializable {
        @SerializedName("areaName")
        private String areaName;
        @SerializedName("empId263")
        private String empId263;
        @SerializedName("empWorkNum")
        private String empWorkNum;
        @SerializedName("name")
        private String name;
        @SerializedName("orgName")
        private String orgName;
        @SerializedName("posName")
        private String posName;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public String getPosName() {
            return posName;
        }

        public void setPosName(String posName) {
            this.posName = posName;
        }

        public String getEmpId263() {
            return empId263;
        }

        public void setEmpId263(String empId263) {
            this.empId263 = empId263;
        }

        public String getEmpWorkNum() {
            return empWorkNum;
        }

        public void setEmpWorkNum(String empWorkNum) {
            this.empWorkNum = empWorkNum;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }
    }

    /**
     * Current step of the instance: its number, name and an isLast flag kept as an int. Nothing in
     * this file reads these values.
     */
    public static class StepInfo implements Serializable {
        @SerializedName("step")
        private int step;
        @SerializedName("name")
        private String name;
        @SerializedName("isLast")
        private int isLast;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getStep() {
            return step;
        }

        public void setStep(int step) {
            this.step = step;
        }

        public int getIsLast() {
            return isLast;
        }

        public void setIsLast(int isLast) {
            this.isLast = isLast;
        }
    }


    /**
     * Row wrapper that pairs one GroupInfoEntity with the process definition key so the row can
     * bind itself.
     */
    public static class GroupEntity implements MultiItemEntity {
        /**
         * View type for group rows; it must differ from the other row types' numbers.
         */
        public static final int TYPE_DETAIL = 1;
        private GroupInfoEntity mGroupInfoEntity;
        private String mProDefKey;

        public GroupEntity(GroupInfoEntity infoEntity, String proDefKey) {
            this.mGroupInfoEntity = infoEntity;
            this.mProDefKey = proDefKey;
        }

        /**
         * Sets the group title, shows or hides the remark block, then rebuilds the nested
         * key/value views from the detail list.
         */
        public void convertView(Context context, BaseViewHolder helper) {
            helper.setText(R.id.item_approve_detail_desc, mGroupInfoEntity.getName());
            // The remark block appears only for a non-empty remark. Its label reads as a reason
            // when the definition key is "erratum" in any case, and as a remark otherwise.
            if (!TextUtils.isEmpty(mGroupInfoEntity.getRemark())) {
                helper.getView(R.id.item_approve_detail_type_remark_layout).setVisibility(View.VISIBLE);
                helper.setText(R.id.item_approve_detail_type_remark, mGroupInfoEntity.getRemark());
                if ("erratum".equalsIgnoreCase(mProDefKey)) {
                    helper.setText(R.id.item_approve_detail_type_name, R.string.approve_reason_desc);
                } else {
                    helper.setText(R.id.item_approve_detail_type_name, R.string.approve_remark_desc);
                }
            } else {
                // Hidden explicitly because a reused holder may still show a previous row's
                // remark.
                helper.getView(R.id.item_approve_detail_type_remark_layout).setVisibility(View.GONE);
            }
            LinearLayout contentLayout = helper.getView(R.id.item_approve_detail_type_content_layout);
            // Children from a previous bind of this reused holder are removed first; without this,
            // key/value lines would pile up on each rebind.
            contentLayout.removeAllViews();
            List<GroupInfo> detailList = mGroupInfoEntity.getDetailList();
            if (detailList != null && detailList.size() > 0) {
                for (GroupInfo groupInfo : detailList) {
                    // Inflated without a parent and appended below; one nested view per detail
                    // entry.
                    View itemGroup = LayoutInflater.from(context).inflate(R.layout.item_approve_detail_type_group, null);
                    ((TextView) itemGroup.findViewById(R.id.item_approve_type_group_key)).setText(groupInfo.getKeyName());
                    final TextView valueTv = (TextView) itemGroup.findViewById(R.id.item_approve_type_group_value);
                    final TextView longValueTv = (TextView) itemGroup.findViewById(R.id.item_approve_type_group_long_value);
                    final String valueStr = groupInfo.getValue();
                    valueTv.setText(valueStr);
                    // The line count is only known after layout, so the choice between the short
                    // and long value view waits for the first layout pass. Example: a value that
                    // wraps to 2 lines hides the short view and shows the text in the long view. A
                    // 1-line value keeps the short view.
                    valueTv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (valueTv.getLineCount() > 1) {
                                valueTv.setVisibility(View.GONE);
                                longValueTv.setVisibility(View.VISIBLE);
                                longValueTv.setText(valueStr);
                            } else {
                                valueTv.setVisibility(View.VISIBLE);
                                longValueTv.setVisibility(View.GONE);
                            }
                            // The listener removes itself, so the check runs once per bind rather
                            // than on every later layout pass.
                            valueTv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                    contentLayout.addView(itemGroup);
                }
            }
        }

        @Override
        public int getItemType() {
            return TYPE_DETAIL;
        }
    }


    /**
     * Header row: process name and id, status, applicant name, audit time, and position with
     * organisation.
     */
    public static class EmpEntity implements MultiItemEntity {
        /**
         * View type for the header row; it must differ from the other row types' numbers.
         */
        public static final int TYPE_PERSON = 2;
        private EmpInfoEntity mInfoEntity;
        private String mProId;
        private String mDefName;
        private Date mDate;
        private String mStatus;

        public EmpEntity(EmpInfoEntity infoEntity, String name, Date date, String status, String proId) {
            this.mInfoEntity = infoEntity;
            this.mDefName = name;
            this.mDate = date;
            this.mStatus = status;
            this.mProId = proId;
        }

        public void convertView(BaseViewHolder helper) {
            // mInfoEntity must be non-null here. When the organisation contains a newline, the
            // shared EmpInfoEntity is rewritten with all newlines and spaces removed. Example:
            // "Sales \nEast" becomes "SalesEast". A name without a newline keeps its spaces.
            String orgName = mInfoEntity.getOrgName();
            if (!TextUtils.isEmpty(orgName) && orgName.contains("\n")) {
                mInfoEntity.setOrgName(orgName.replace("\n", "").replace(" ", ""));
            }
            // Example: name "Leave" and id "42" give "Leave-42".
            helper.setText(R.id.item_approve_detail_person_task_name, mDefName + "-" + mProId);
            helper.setText(R.id.item_approve_detail_person_task_status, mStatus);
            helper.setText(R.id.item_approve_detail_person_name, mInfoEntity.getName());
            helper.setText(R.id.item_approve_detail_person_time, mDate == null ? "" : TimeUtil.getTimeStrByDate(mDate));
            // Example: position "Clerk" and organisation "Finance" give "Clerk-Finance". An empty
            // organisation gives just "Clerk".
            if (!TextUtils.isEmpty(mInfoEntity.getOrgName())) {
                helper.setText(R.id.item_approve_detail_person_org, mInfoEntity.getPosName() + "-" + mInfoEntity.getOrgName());
            } else {
                helper.setText(R.id.item_approve_detail_person_org, mInfoEntity.getPosName());
            }

        }


        @Override
        public int getItemType() {
            return TYPE_PERSON;
        }
    }

    /**
     * Single row that lists every attachment of the instance, with a preview for image files.
     */
    public static class FileInfoEntity implements MultiItemEntity {
        /**
         * View type for the attachment row; it must differ from the other row types' numbers.
         */
        public static final int TYPE_FILE = 4;
        private List<FileInfo> fileInfoList;

        public FileInfoEntity(List<FileInfo> fileInfoList) {
            this.fileInfoList = fileInfoList;
        }

        public void convertView(Context context, BaseViewHolder helper) {
            LinearLayout fileLayout = helper.getView(R.id.item_approve_detail_file_layout);
            // Previous children of the reused holder are removed so attachments are not listed
            // twice.
            fileLayout.removeAllViews();
            for (FileInfo fileInfo : fileInfoList) {
                // Inflated with the layout as parent so its layout params apply, but not attached
                // yet. It is attached only once a name is known.
                View fileItem = LayoutInflater.from(context).inflate(R.layout.item_approve_detail_file, fileLayout, false);
                String fileName = fileInfo.getFileName();
                // An entry with an empty name is skipped, and its inflated view is discarded.
                if (TextUtils.isEmpty(fileName)) {
                    continue;
                }
                ((TextView) fileItem.findViewById(R.id.approve_attachment_name)).setText(fileName.substring(fileName.indexOf("_") + 1));
                ImageView approvePic = (ImageView) fileItem.findViewById(R.id.approve_pic);
                fileLayout.addView(fileItem);
                // The encoded file name is used both in the path and as the filename parameter,
                // along with fileId.
                String encodedName = Uri.encode(fileName);
                // The domain is joined without a separator, so it has to end in a slash for the
                // path to form.
                String imgUrl = NetEnv.getApprovDomain() + "workpro/showImage/" + encodedName + "?filename=" + encodedName + "&fileId=" + fileInfo.fileId;
                // The suffix test is case-sensitive, so "A.PNG" gets no load. Files that are not
                // images get no image request at all.
                if (fileName.endsWith(".png") || fileName.endsWith(".jpeg") || fileName.endsWith(".jpg")) {
                    // The error drawable replaces the preview when the load fails.
                    RequestOptions options = new RequestOptions().error(R.drawable.approve_file_default_icon);
                    Glide.with(context)
                            .asBitmap()
                            .apply(options)
                            .load(imgUrl)
                            .into(approvePic);
                }
            }

        }

        @Override
        public int getItemType() {
            return TYPE_FILE;
        }
    }
}
