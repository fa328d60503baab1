// Stand-in for an unidentified SDK's short-link helper (obfuscated f.u.a.h.a, no registry serves it): b(link, user properties) gives the link to share; here the link itself.
package f.u.a.h;

import org.json.JSONObject;

public class a {

    public static String b(String link, JSONObject userProperties) {
        return link;
    }
}
