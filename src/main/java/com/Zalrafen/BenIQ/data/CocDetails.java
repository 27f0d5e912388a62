/*
 * Wraps one entry of a cost-of-care details list, tagged by COST_TYPE and holding the payload that
 * type uses: a Section, a list of facility quality details or a DetailsHeader. The constructor
 * keeps only the argument that matches the type and leaves the other fields null. The facility
 * list can be reordered in place by price color or by quality indicator.
 */
package com.Zalrafen.BenIQ.data;

import com.Zalrafen.BenIQ.api.model.FacilityQualityDetail;
import com.Zalrafen.BenIQ.api.model.Section;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class CocDetails {

    private Section section;
    private DetailsHeader header;
    private List<FacilityQualityDetail> facilityQualityDetails;
    private COST_TYPE costType;

    public enum COST_TYPE {
        HEADER, SECTION, FACILITY,FACILITY_HDR
    }


    /**
     * For FACILITY_HDR no payload is kept, only the type. The list is stored by reference, not
     * copied, so sorting reorders the caller's list.
     */
    public CocDetails(Section section,LinkedList<FacilityQualityDetail> facilityQualityDetails, DetailsHeader header,COST_TYPE type ){
        this.costType = type;
        switch(type){
            case SECTION:
                this.section = section;
                break;
            case FACILITY:
                this.facilityQualityDetails = facilityQualityDetails;
                break;
            case HEADER:
                this.header = header;
                break;
        }
    }

    public COST_TYPE getType(){
        return costType;
    }

    public Section getSection() {
        return section;
    }

    public List<FacilityQualityDetail> getFacilityQualityDetails() {
        return facilityQualityDetails;
    }

    public void sortFacilityQualityDetailsByPrice() {

        if (facilityQualityDetails != null) {

            // The result starts at -1 and becomes 1 when f1's price color is larger, or 0 when the
            // two are equal, so smaller values sort first; for example, colors 3, 1, 2 become 1,
            // 2, 3. A null f1 yields -1.
            Collections.sort(facilityQualityDetails, new Comparator<FacilityQualityDetail>() {
                public int compare(FacilityQualityDetail f1, FacilityQualityDetail f2) {
                    int a = -1;
                    if(f1==null)
                        a = -1;
                    else if( f2 == null)
                        a = 1;
                    else if(f1.getFacilityPriceColor()>f2.getFacilityPriceColor())
                        a = 1;
                    else if(f1.getFacilityPriceColor()==f2.getFacilityPriceColor())
                        a = 0;
                    return a;
                }
            });
        }
    }

    public void sortFacilityQualityDetailsByQuality(){
        if (facilityQualityDetails != null) {
            // Uses the same scheme with the quality indicator, so lower indicators come first. A
            // null list is left alone.
            Collections.sort(facilityQualityDetails, new Comparator<FacilityQualityDetail>() {
                public int compare(FacilityQualityDetail f1, FacilityQualityDetail f2) {
                    int a = -1;
                    if(f1==null)
                        a = -1;
                    else if( f2 == null)
                        a = 1;
                    else if(f1.getFacilityQualityIndicator()>f2.getFacilityQualityIndicator())
                        a = 1;
                    else if(f1.getFacilityQualityIndicator()==f2.getFacilityQualityIndicator())
                        a = 0;
                    return a;
                }
            });
        }
    }

    public DetailsHeader getDetailsHeader() {
        return header;
    }
}
