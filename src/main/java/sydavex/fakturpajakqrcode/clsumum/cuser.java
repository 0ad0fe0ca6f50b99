/*
 * Holds a user's id, password and name, and fetches per-user settings from the service.
 * GetServerDbDanVersi sends the id through Get_SP_MV and splits the reply with mvitem. It then
 * writes the first three values of the reply into config and reports either success or the error
 * text in a nilaihasil.
 */
package sydavex.fakturpajakqrcode.clsumum;

import sydavex.fakturpajakqrcode.webservice.Get_SP_MV;

public class cuser {
    /**
     * The fields start as empty strings, so they are non-null until a setter stores null.
     */
    String _IdUser = "";
    String _Passwd = "";
    String _NamaUser ="";

    public String get_IdUser() {
        return _IdUser;
    }

    public void set_IdUser(String _iduser) {
        _IdUser = _iduser;
    }

    public String get_Passwd() {
        return _Passwd;
    }

    public void set_Passwd(String _passwd) {
        _Passwd = _passwd;
    }

    public String get_NamaUser() {
        return _NamaUser;
    }

    public void set_NamaUser(String _namauser) {
        _NamaUser = _namauser;
    }

    // Loads the server db, service URL and version for this user into config
    public nilaihasil GetServerDbDanVersi(){
        // Hasil stays false unless every step succeeds, and an error message from the call or any
        // exception is stored in ErrMsg instead.
        nilaihasil aval = new nilaihasil();
        aval.setHasil(false);
        try {
            Get_SP_MV aspget = new Get_SP_MV();
            String amv = Character.toString(config.AM);
            aspget.get_sp("MSAFE","1",_IdUser, amv,"MSAFE_LOGIN","OTH","SCANPAJAK");
            if (aspget.getIErrMsg() == null){
                mvitem amvitem = new mvitem();
                amvitem.SetData(aspget.getIHasil());
                // The values are written one at a time, so an exception after the first write
                // leaves config partly updated while Hasil stays false.
                config.serverdb = amvitem.GetData(1);
                config.Url = amvitem.GetData(2);
                config.version = amvitem.GetData(3);
                aval.setHasil(true);
            } else {
                aval.setErrMsg(aspget.getIErrMsg());
            }
        } catch (Exception ex) {
            aval.setErrMsg(ex.toString());
        }
        return aval;
    }
}
