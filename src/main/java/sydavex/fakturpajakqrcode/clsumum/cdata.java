/*
 * Holds one record of sixteen String values, each with a getter and a setter, so a caller fills it
 * field by field and reads it back later. Nothing is parsed, checked or converted: the date in
 * _tanggalFaktur and amounts such as _jumlahDpp stay exactly as the setter received them. Every
 * field starts as null and keeps that value until its setter runs.
 */
package sydavex.fakturpajakqrcode.clsumum;

public class cdata {
    /**
     * The fields have package access, so classes in this package can read or write them directly
     * without going through the accessors.
     */
    String _nomorFaktur;
    String _fgPengganti;
    /**
     * _tanggalFaktur keeps whatever date text the setter was given, in whatever format it arrives
     * in.
     */
    String _tanggalFaktur;
    String _npwpLawanTransaksi;
    String _namaLawanTransaksi;
    String _alamatLawanTransaksi;
    String _kdJenisTransaksi;
    String _namaPenjual;
    /**
     * The status fields are free text, and this class enforces no set of allowed values.
     */
    String _statusFaktur;
    String _statusApproval;
    String _referensi;
    String _alamatPenjual;
    String _npwpPenjual;
    /**
     * The amount fields hold text, so a caller must parse them before doing any arithmetic, and an
     * amount that was never set comes back as null.
     */
    String _jumlahDpp;
    String _jumlahPpn;
    String _jumlahPpnBm;

    /**
     * Each getter returns the stored reference as it is, and each setter replaces it, accepting
     * null.
     */
    public String get_statusFaktur() {
        return _statusFaktur;
    }
    public void set_statusFaktur(String _statusFaktur) {
        this._statusFaktur = _statusFaktur;
    }

    public String get_nomorFaktur() {return _nomorFaktur;}

    public void set_nomorFaktur(String _nomorFaktur) {
        this._nomorFaktur = _nomorFaktur;
    }

    public String get_fgPengganti() {
        return _fgPengganti;
    }

    public void set_fgPengganti(String _fgPengganti) { this._fgPengganti = _fgPengganti; }

    public String get_tanggalFaktur() {return _tanggalFaktur;}
    public void set_tanggalFaktur(String _tanggalFaktur) {
        this._tanggalFaktur = _tanggalFaktur;
    }

    public String get_npwpLawanTransaksi() { return _npwpLawanTransaksi; }
    public void set_npwpLawanTransaksi(String _npwpLawanTransaksi) {
        this._npwpLawanTransaksi = _npwpLawanTransaksi;
    }

    public String get_alamatLawanTransaksi() { return _alamatLawanTransaksi; }
    public String get_kdJenisTransaksi() { return _kdJenisTransaksi; }
    public void set_kdJenisTransaksi(String _kdJenisTransaksi) {
        this._kdJenisTransaksi = _kdJenisTransaksi;
    }
    public String get_alamatPenjual() {
        return _alamatPenjual;
    }
    public String get_npwpPenjual() {
        return _npwpPenjual;
    }
    public String get_namaPenjual() {return _namaPenjual;}

    public String get_jumlahDpp() {
        return _jumlahDpp;
    }

    public String get_jumlahPpn() {
        return _jumlahPpn;
    }

    public String get_jumlahPpnBm() {
        return _jumlahPpnBm;
    }

    public String get_namaLawanTransaksi() { return _namaLawanTransaksi; }
    public void set_npwpPenjual(String _npwpPenjual) {
        this._npwpPenjual = _npwpPenjual;
    }
    public String get_referensi() {
        return _referensi;
    }

    public void set_namaPenjual(String _namaPenjual) {
        this._namaPenjual = _namaPenjual;
    }
    public String get_statusApproval() {
        return _statusApproval;
    }

    public void set_alamatLawanTransaksi(String _alamatLawanTransaksi) {
        this._alamatLawanTransaksi = _alamatLawanTransaksi;
    }
    public void set_alamatPenjual(String _alamatPenjual) {
        this._alamatPenjual = _alamatPenjual;
    }
    public void set_jumlahDpp(String _jumlahDpp) {
        this._jumlahDpp = _jumlahDpp;
    }
    public void set_jumlahPpn(String _jumlahPpn) {
        this._jumlahPpn = _jumlahPpn;
    }
    public void set_jumlahPpnBm(String _jumlahPpnBm) {
        this._jumlahPpnBm = _jumlahPpnBm;
    }

    public void set_namaLawanTransaksi(String _namaLawanTransaksi) {
        this._namaLawanTransaksi = _namaLawanTransaksi;
    }
    public void set_referensi(String _referensi) { this._referensi = _referensi; }
    public void set_statusApproval(String _statusApproval) {
        this._statusApproval = _statusApproval;
    }

}
