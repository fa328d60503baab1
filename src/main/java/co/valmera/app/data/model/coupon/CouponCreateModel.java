/*
 * Holds a coupon's code and minimum cart value, which can only be read, plus two JSON arrays of
 * applied course and user filters that setters may replace. The arrays stay Gson JsonArray values
 * rather than typed lists, so their contents pass through unchanged.
 */
package co.valmera.app.data.model.coupon;

import com.google.gson.JsonArray;

/** A coupon being created or edited, as the coupon screens pass it on and send it. */
public class CouponCreateModel {

    private String code;
    private float minimumCartValueAllowed;
    private JsonArray appliedFiltersCourses;
    private JsonArray appliedFiltersUsers;

    public String getCode() {
        return code;
    }

    public float getMinimumCartValueAllowed() {
        return minimumCartValueAllowed;
    }

    public JsonArray getAppliedFiltersCourses() {
        return appliedFiltersCourses;
    }

    public void setAppliedFiltersCourses(JsonArray appliedFiltersCourses) {
        this.appliedFiltersCourses = appliedFiltersCourses;
    }

    public JsonArray getAppliedFiltersUsers() {
        return appliedFiltersUsers;
    }

    public void setAppliedFiltersUsers(JsonArray appliedFiltersUsers) {
        this.appliedFiltersUsers = appliedFiltersUsers;
    }
}
