package co.valmera.app.ui.common.sharing;

import co.valmera.app.data.model.login_signup_otp.OrganizationDetails;
import co.valmera.app.ui.base.ActivityComponent;
import rebus.permissionutils.PermissionEnum;

/** What the share sheet asks of the screen that shows it. */
public interface PermissionCallbacks {

    /** The permissions of these not yet granted. */
    PermissionEnum[] checkPermissions(String... permissions);

    ActivityComponent getActivityComponent();

    OrganizationDetails getOrganizationDetails();
}
