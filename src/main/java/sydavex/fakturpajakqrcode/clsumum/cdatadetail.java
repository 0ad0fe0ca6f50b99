/*
 * Holds one line of detail as nine String values, each with a getter and a setter, in the same
 * style as cdata. Values such as _hargaSatuan, _jumlahBarang and _dpp are stored exactly as given.
 * The class does not parse them or check that they agree with one another, and each stays null
 * until it is set.
 */
package sydavex.fakturpajakqrcode.clsumum;

public class cdatadetail {
    String _nama;
    String _hargaSatuan;
    /**
     * _hargaTotal is set on its own, and nothing here derives it from _hargaSatuan and
     * _jumlahBarang, so the caller must keep these values consistent.
     */
    String _hargaTotal;
    String _jumlahBarang;
    String _diskon;
    String _dpp;
    String _ppn;
    String _tarifPpnbm;
    String _ppnbm;

    public String get_diskon() {
        return _diskon;
    }

    public String get_dpp() {
        return _dpp;
    }

    public String get_hargaSatuan() {
        return _hargaSatuan;
    }

    public String get_hargaTotal() {
        return _hargaTotal;
    }

    public String get_jumlahBarang() {
        return _jumlahBarang;
    }

    public String get_nama() {
        return _nama;
    }

    public String get_ppn() {
        return _ppn;
    }

    public String get_ppnbm() {
        return _ppnbm;
    }

    public String get_tarifPpnbm() {
        return _tarifPpnbm;
    }

    public void set_diskon(String _diskon) {
        this._diskon = _diskon;
    }

    public void set_dpp(String _dpp) {
        this._dpp = _dpp;
    }

    public void set_hargaSatuan(String _hargaSatuan) {
        this._hargaSatuan = _hargaSatuan;
    }

    public void set_jumlahBarang(String _jumlahBarang) {
        this._jumlahBarang = _jumlahBarang;
    }

    public void set_hargaTotal(String _hargaTotal) {
        this._hargaTotal = _hargaTotal;
    }

    public void set_ppn(String _ppn) {
        this._ppn = _ppn;
    }

    public void set_nama(String _nama) {
        this._nama = _nama;
    }

    public void set_ppnbm(String _ppnbm) {
        this._ppnbm = _ppnbm;
    }

    public void set_tarifPpnbm(String _tarifPpnbm) {
        this._tarifPpnbm = _tarifPpnbm;
    }
}
