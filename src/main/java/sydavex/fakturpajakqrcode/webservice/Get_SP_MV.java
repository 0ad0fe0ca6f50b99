package sydavex.fakturpajakqrcode.webservice;

import java.util.Map;

import sydavex.fakturpajakqrcode.clsumum.config;

// Web method get_sp of the company's web service: runs a stored procedure on config.serverdb
public class Get_SP_MV {
    String iHasil = "";
    String iErrMsg = null;

    public void get_sp(String iApp, String iMode, String iUser, String iData, String iProc, String iType, String iModule) {
        try {
            Map<String, String> response = SoapClient.call("get_sp", "iServerDb", config.serverdb, "iApp", iApp,
                    "iMode", iMode, "iUser", iUser, "iData", iData, "iProc", iProc, "iType", iType, "iModule", iModule);
            iHasil = response.containsKey("iHasil") ? response.get("iHasil") : "";
            String err = response.get("iErrMsg");
            iErrMsg = err == null || err.isEmpty() ? null : err;
        } catch (Exception e) {
            iErrMsg = e.toString();
        }
    }

    // The procedure's answer, fields split by config.AM
    public String getIHasil() {
        return iHasil;
    }

    // null when the call succeeded
    public String getIErrMsg() {
        return iErrMsg;
    }
}
