/*
 * A plain holder for one collectRecord row, with a getter and setter per column and no logic of
 * its own. The setters store whatever text they get, null included, and nothing checks it against
 * the state or type values listed below.
 */
package com.ralrivia.data.database;

/**
 * One row of the collectRecord table: a collected item (state "0") or a watched video (state "1"),
 * of type "News" or "Video". Every field is text.
 */
public class CollectRecordInfo {
    private String recordId;
    private String recordName;
    private String recordIconUrl;
    private String recordFileUrl;
    /**
     * Kept as the text it was given. Nothing here parses or formats it as a time.
     */
    private String createTime;
    private String recordType;
    private String recordState;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getRecordName() {
        return recordName;
    }

    public void setRecordName(String recordName) {
        this.recordName = recordName;
    }

    public String getRecordIconUrl() {
        return recordIconUrl;
    }

    public void setRecordIconUrl(String recordIconUrl) {
        this.recordIconUrl = recordIconUrl;
    }

    public String getRecordFileUrl() {
        return recordFileUrl;
    }

    public void setRecordFileUrl(String recordFileUrl) {
        this.recordFileUrl = recordFileUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getRecordType() {
        return recordType;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    /**
     * A state is compared as text, so "0" and "1" must be matched as strings, not as numbers.
     */
    public String getRecordState() {
        return recordState;
    }

    public void setRecordState(String recordState) {
        this.recordState = recordState;
    }
}
