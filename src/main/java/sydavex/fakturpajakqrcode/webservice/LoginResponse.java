/*
 * Calls the Login web method through SoapClient and keeps its answer: whether login succeeded, the
 * user's name and the error text.
 */
package sydavex.fakturpajakqrcode.webservice;

import java.util.Map;

// Web method Login of the company's web service
public class LoginResponse {
    public boolean LoginResult = false;
    String iNama = "";
    String iErrMsg = "";

    public void Login(String iUser, String iPassword) {
        try {
            Map<String, String> response = SoapClient.call("Login", "iUser", iUser, "iPassword", iPassword);
            // Only the exact, case-sensitive text "true" counts as success, so a missing value
            // leaves LoginResult false.
            LoginResult = "true".equals(response.get("LoginResult"));
            iNama = response.containsKey("iNama") ? response.get("iNama") : "";
            iErrMsg = response.containsKey("iErrMsg") ? response.get("iErrMsg") : "";
        } catch (Exception e) {
            // Reset here so that a failed call never keeps true from an earlier Login on the same
            // object.
            LoginResult = false;
            iErrMsg = e.toString();
        }
    }

    public String getINama() {
        return iNama;
    }

    public String getIErrMsg() {
        return iErrMsg;
    }
}
