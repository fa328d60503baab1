package co.valmera.app.data.model.base;

/** The signed-in user's institute. */
public class OrganizationModel {
    public Integer orgId;
    public String orgCode;
}
