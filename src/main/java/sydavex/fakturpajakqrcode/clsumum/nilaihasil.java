/*
 * Holds one operation's outcome: a success flag, false until set, and an error message, empty
 * until set.
 */
package sydavex.fakturpajakqrcode.clsumum;

public class nilaihasil {
    boolean _Hasil = false;
    String _ErrMsg = "";

    public boolean getHasil() {
        return _Hasil;
    }

    public void setHasil(boolean _hasil) {
        _Hasil = _hasil;
    }

    public String getErrMsg() {
        return _ErrMsg;
    }

    public void setErrMsg(String _errmsg) {
        _ErrMsg = _errmsg;
    }
}
