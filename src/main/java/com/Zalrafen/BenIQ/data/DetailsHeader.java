/*
 * Plain mutable holder for four header strings: a procedure, a box header, a total line and its
 * description. CocDetails stores one when built as a HEADER entry.
 */
package com.Zalrafen.BenIQ.data;

public class DetailsHeader {

    private String procedure;

    private String box_header;

    private String totalLine;

    private  String totalLineDesc;

    /**
     * The getters and setters do no validation, so any field may be null until it is set.
     */
    public String getBox_header() {
        return box_header;
    }

    public void setBox_header(String box_header) {
        this.box_header = box_header;
    }

    public String getTotalLine() {
        return totalLine;
    }

    public void setTotalLine(String totalLine) {
        this.totalLine = totalLine;
    }

    public String getTotalLineDesc() {
        return totalLineDesc;
    }

    public void setTotalLineDesc(String totalLineDesc) {
        this.totalLineDesc = totalLineDesc;
    }

    public String getProcedure() {
        return procedure;
    }

    public void setProcedure(String procedure) {
        this.procedure = procedure;
    }

}
