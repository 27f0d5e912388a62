/*
 * Wraps a BenefitsData response and flattens its plan categories into list rows addressed by
 * position. listSize, getRowType and getRowItem walk the same categories in the same order and
 * must agree. Each category with at least one plan gives a title row and one row per plan. The
 * first future-dated plan of a category also gets an extra header row just before its own row.
 * Only Data is carried across a Parcel, and gsonPostProcess passes on to the contained data.
 */
package com.Zalrafen.BenIQ.api.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.Zalrafen.BenIQ.api.ZalrafenApiModel;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Benefits implements ZalrafenApiModel,
        Parcelable {
    private BenefitsData Data;


    public BenefitsData getData() {
        return Data;
    }

    public boolean isAdminKey() {
        return isadminkey;
    }

    private boolean isadminkey;

    public void setData(BenefitsData data) {
        this.Data = data;
    }



    public String toString() {
        return "{ Data = " + Data + "}";
    }

    public Benefits(Parcel in) {
        Data = in.readParcelable((BenefitsData.class.getClassLoader()));

    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        // Only Data is written, matching the single read in the Parcel constructor.
        out.writeParcelable(Data, 0);

    }

    public static final Parcelable.Creator<Benefits> CREATOR
            = new Parcelable.Creator<Benefits>() {
        public Benefits createFromParcel(Parcel in) {
            return new Benefits(in);
        }

        public Benefits[] newArray(int size) {
            return new Benefits[size];
        }
    };

    @Override
    public void gsonPostProcess() {

        if (getData() != null) {
            getData().gsonPostProcess();
        }
    }


    /**
     * Counts rows the way getRowType and getRowItem assign them. For example, a category with
     * plans [past, future, future] gives 1 title row, 3 plan rows and 1 future header, so 5 rows.
     * Categories whose plan list is null or empty add nothing. Data and its category list must be
     * non-null.
     */
    public int listSize() {
        int rowCount =0;
        int realList = 0;
        Log.d("Benefit", "Total real list size: " + Data.getPlanCategories());
        for (PlanCategory c : Data.getPlanCategories()) {
            List<Plan> plans = c.getPlans();
            if (plans != null) {
                boolean categorytitle = true;
                boolean isFuture = true;
                for (Plan p : plans) {

                    // The title row is counted with the first plan only, so an empty plan list
                    // adds no title.
                    if (categorytitle) {
                        rowCount++;
                        realList++;
                        categorytitle = false;
                    }
                    realList++;
                    rowCount++;
                    // add the Future Plan string

                    if (isFuture && isFuturePlan(p)){

                        // Adds one extra row per category, for the first plan found to be
                        // future-dated; later future plans add none.
                        rowCount++;
                        isFuture = false;
                    }





                }
            }
        }
        // realList excludes the future header rows and is only logged.
        Log.d("Benefit", "Total real list size: " + realList);
        Log.d("Benefit", "Total returned list size: " + rowCount);
        return rowCount;
    }


    /**
     * Returns true if the plan must appear in the future in the benefits list
     * @param plan the plan to check
     * @return true if the plan must appear in the future in the benefits list
     */
    public static boolean isFuturePlan(Plan plan) {
        // Future means the effective date, converted by Plan.toDate, is strictly after the current
        // time; a date equal to now is not future.
        Date currentTime = Calendar.getInstance().getTime();
        if (Plan.toDate(plan.getEffectiveDate()).after(currentTime))
            return true;
        else {
            return false;
        }
    }

    /**
     * Returns 0 for a title or future header row and 1 for a plan row, walking positions as
     * listSize counts them. With plans [past, future1, future2], positions map as 0→0, 1→1, 2→0
     * (header for future1), 3→1 (future1), 4→1. Positions past the end return 0.
     */
    public int getRowType(int id) {

        int pos = 0;
        int offset = 0;
        if (id == 4) {

            Log.d("Benefit", "test");
        }


        for (PlanCategory c : Data.getPlanCategories()) {
            if (c.getPlans() == null || c.getPlans().isEmpty()) continue; // no rows, as in listSize
            if (pos == id) { // Category title row
                Log.d("Benefit", "returning type cat for position:" + id + " with pos: " + pos +
                        " and offset: " + offset);
                return 0;
            }
            pos++;
            boolean isFuture = true;
            for (int i = 0; i < c.getPlans().size(); i++) {
                Plan p = c.getPlans().get(i);
                boolean fake = false;

                if (isFuture && isFuturePlan(p)) {
                    isFuture = false;
                    fake = true;

                }


                if (pos == id) { // Plan row
                    if (fake) {
                        Log.d("Benefit", "returning type fake cat for position:" + id + " with pos: " + pos + " and offset: " + offset);
                        return 0;
                    }
                    Log.d("Benefit", "returning type plan for position:" + id + " with pos: " + pos + " and offset: " + offset);
                    return 1;
                }
                // Stepping i back makes the loop visit the same plan again at the next position.
                // Since isFuture is now false, that second visit is an ordinary plan row.
                if (fake)
                    i--;
                pos++;

            }
        }
        return 0;
    }

    /**
     * Returns the object for a position: the PlanCategory for a title row and the Plan for a plan
     * row. For a future header it returns the same Plan after setting its categoryName to the
     * category's line of business. Past the end the result is an autoboxed Integer 0.
     */
    public Object getRowItem(int id) {
        int pos = 0;
        int offset = 0;
        for (PlanCategory c : Data.getPlanCategories()) {
            if (c.getPlans() == null || c.getPlans().isEmpty()) continue; // no rows, as in listSize
            if (pos == id) { // Category title row
                Log.d("Benefit", "returning cat for position:" + id);
                return c;
            }
            pos++;
            boolean isFuture = true;
            for (int i = 0; i < c.getPlans().size(); i++) {
                Plan p = c.getPlans().get(i);
                boolean fake = false;

                if (isFuture && isFuturePlan(p)) {
                    isFuture = false;
                    fake = true;
                }

                // offset stays 0, so this compares pos with id just as getRowType does.
                if (pos + offset == id) { // Plan row
                    if (fake) {
                        // The categoryName is set on the shared Plan instance and stays set after
                        // this method returns.
                        p.categoryName = c.getLineOfBusiness();


                        Log.d("Benefit", "returning fake cat for position:" + id);
                        return p;
                    }
                    Log.d("Benefit", "returning plan for position:" + id);
                    return p;
                }
                if (fake){
                    i--;
                }

                pos++;

            }

        }
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
