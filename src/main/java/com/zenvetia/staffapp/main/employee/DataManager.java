/*
 * Holds employee-entry data in a process-wide singleton: it passes employee info storage through
 * to AccountUtils, turns the per-row form layouts into one BatchEntryInfo, and posts that object
 * as JSON to the EHR submitEmployeeInfo endpoint. saveSecondData keeps the row layout lists and
 * the source and remark strings in public fields so they can be read back from the singleton. The
 * usual order is saveSecondData, then getEmployeeInfoData with those lists, then
 * submitEmployeeeInfo with its result.
 */
package com.zenvetia.staffapp.main.employee;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.staffapp.main.employee.entity.BatchEntryInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DataManager {

    private static DataManager INSTANCE;
    private Context mContext;
    public List<JobInfoLayout> jobInfoLayoutList;
    public List<EducationInfoLayout> educationInfoLayoutList;
    public List<FamilyInfoLayout> familyInfoLayoutList;
    public List<CertificateInfoLayout> certificateInfoLayoutList;
    public String mSource;
    public String mRemark;

    private DataManager(Context context) {
        this.mContext = context;
    }

    /**
     * Only the first call's context is kept; later calls ignore their argument and return that
     * same instance.
     */
    public static DataManager getInstance(Context context) {
        if(INSTANCE == null) {
            INSTANCE = new DataManager(context);
        }
        return INSTANCE;
    }

    public Context getContext() {
        return mContext;
    }

    public void saveEmployeeInfo(String employeeJson) {
        AccountUtils.saveEmployeeInfo(mContext, employeeJson);
    }

    public String getEmployeeInfo() {
        return AccountUtils.getEmployeeInfo(mContext);
    }

    /**
     * Clears both the stored employee info and the separately stored need info.
     */
    public void removeEmployeeInfo() {
        AccountUtils.removeEmployeeInfo(mContext);
        AccountUtils.removeNeedInfo(mContext);
    }

    /**
     * Builds the submission from whatever is present: a null base info or a null or empty list
     * leaves that section unset rather than set to an empty list. Example: null base info, two job
     * rows and null other lists gives a result with work history of two entries and nothing else.
     */
    public BatchEntryInfo getEmployeeInfoData(BatchEntryInfo.BatchEntryBaseInfo batchEntryBaseInfo,
                                              List<JobInfoLayout> jobInfoLayoutList,
                                              List<EducationInfoLayout> educationInfoLayoutList,
                                              List<FamilyInfoLayout> familyInfoLayoutList,
                                              List<CertificateInfoLayout> certificateInfoLayoutList) {
        BatchEntryInfo batchEntryInfo = new BatchEntryInfo();
        if(batchEntryBaseInfo != null) {
            batchEntryInfo.setBatchEntryBaseInfo(batchEntryBaseInfo);
        }
        if(jobInfoLayoutList != null && jobInfoLayoutList.size() > 0) {
            List<BatchEntryInfo.BatchEntryWorkHistory> batchEntryWorkHistoryList = new ArrayList<>();
            BatchEntryInfo.BatchEntryWorkHistory batchEntryWorkHistory;
            for(JobInfoLayout info: jobInfoLayoutList) {
                batchEntryWorkHistory = info.getData();
                // Fresh graduates only keep fully filled-in work history entries
                if(batchEntryBaseInfo != null && "应届毕业生".equals(batchEntryBaseInfo.getWorkState())) {
                    // A fresh-graduate row survives only if all five fields are non-empty, with
                    // TextUtils.isEmpty treating null and empty alike. Example: three rows each
                    // lacking only a leave reason are all dropped, leaving the list empty.
                    if(!TextUtils.isEmpty(batchEntryWorkHistory.getStartDate()) && !TextUtils.isEmpty(batchEntryWorkHistory.getEndDate())
                            && !TextUtils.isEmpty(batchEntryWorkHistory.getCompanyName()) && !TextUtils.isEmpty(batchEntryWorkHistory.getPost())
                            && !TextUtils.isEmpty(batchEntryWorkHistory.getLeaveReason())) {
                        batchEntryWorkHistoryList.add(batchEntryWorkHistory);
                    }
                }else {
                    // Any other work state, including null base info or a null state, keeps every
                    // row unchecked.
                    batchEntryWorkHistoryList.add(batchEntryWorkHistory);
                }
            }
            // When filtering dropped every row, work history stays unset instead of becoming an
            // empty list.
            if(batchEntryWorkHistoryList.size() > 0) {
                batchEntryInfo.setWorkHistory(batchEntryWorkHistoryList);
            }
        }
        // Unlike work history, education, family and certificate rows are added without any
        // completeness check, so blank rows are submitted as well.
        if(educationInfoLayoutList != null && educationInfoLayoutList.size() > 0) {
            List<BatchEntryInfo.BatchEntryEducationHistory> batchEntryEducationHistoryList = new ArrayList<>();
            BatchEntryInfo.BatchEntryEducationHistory educationHistory;
            for(EducationInfoLayout educationInfoLayout: educationInfoLayoutList) {
                educationHistory = educationInfoLayout.getData();
                batchEntryEducationHistoryList.add(educationHistory);
            }
            batchEntryInfo.setEntryEducationHistory(batchEntryEducationHistoryList);
        }
        if(familyInfoLayoutList != null && familyInfoLayoutList.size() > 0) {
            List<BatchEntryInfo.BatchEntryMemberOfFamily> batchEntryMemberOfFamilyList = new ArrayList<>();
            BatchEntryInfo.BatchEntryMemberOfFamily memberOfFamily;
            for(FamilyInfoLayout familyInfoLayout: familyInfoLayoutList) {
                memberOfFamily = familyInfoLayout.getData();
                batchEntryMemberOfFamilyList.add(memberOfFamily);
            }
            batchEntryInfo.setMemberOfFamily(batchEntryMemberOfFamilyList);
        }
        if(certificateInfoLayoutList != null && certificateInfoLayoutList.size() > 0) {
            List<BatchEntryInfo.BatchEntryCertificate> certificates = new ArrayList<>();
            BatchEntryInfo.BatchEntryCertificate certificate;
            for(CertificateInfoLayout certificateInfoLayout: certificateInfoLayoutList) {
                certificate = certificateInfoLayout.getData();
                certificates.add(certificate);
            }
            batchEntryInfo.setCertificates(certificates);
        }
        return batchEntryInfo;
    }

    /**
     * Gson skips null fields by default, so sections left unset by getEmployeeInfoData are absent
     * from the JSON rather than sent as null.
     */
    public void submitEmployeeeInfo(BatchEntryInfo batchEntryInfo, JSONObjectCallback2 callback) {
        Gson gson = new Gson();
        String json = gson.toJson(batchEntryInfo);
        try {
            // The Gson output is reparsed into a JSONObject for putParams; if that parsing fails,
            // no request is sent and the callback is not invoked.
            JSONObject jsonObject = new JSONObject(json);
            ZenvetiaOkHttp.post()
                    .url(NetEnv.getEhrDomain() + "userManage/submitEmployeeInfo.do")
                    .putParams(jsonObject)
                    .build()
                    .execute(callback);
        }catch (JSONException e) {
            //no-op
        }
    }

    /**
     * Stores the list references themselves, not copies, along with source and remark, replacing
     * any earlier values; later edits to these lists show through the singleton.
     */
    public void saveSecondData(List<JobInfoLayout> jobInfoLayoutList,
                               List<EducationInfoLayout> educationInfoLayoutList,
                               List<FamilyInfoLayout> familyInfoLayoutList,
                               List<CertificateInfoLayout> certificateInfoLayoutList,
                               String source, String remark) {
        this.jobInfoLayoutList = jobInfoLayoutList;
        this.educationInfoLayoutList = educationInfoLayoutList;
        this.familyInfoLayoutList = familyInfoLayoutList;
        this.certificateInfoLayoutList = certificateInfoLayoutList;
        this.mSource = source;
        this.mRemark = remark;
    }
}
