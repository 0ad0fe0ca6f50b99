package sydavex.fakturpajakqrcode.clutama;

import android.text.TextUtils;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import sydavex.fakturpajakqrcode.clsumum.cdata;
import sydavex.fakturpajakqrcode.clsumum.cdatadetail;
import sydavex.fakturpajakqrcode.clsumum.config;
import sydavex.fakturpajakqrcode.webservice.Get_SP_MV;

// The faktur pajak read from its QR code's validation address, checked and saved at the company's web service
public class MainActivityClass {
    // the XML elements of the faktur and of each detailTransaksi, named as the fields of cdata and cdatadetail
    static final String[] HEADER = {"kdJenisTransaksi", "fgPengganti", "nomorFaktur", "tanggalFaktur", "npwpPenjual",
            "namaPenjual", "alamatPenjual", "npwpLawanTransaksi", "namaLawanTransaksi", "alamatLawanTransaksi",
            "jumlahDpp", "jumlahPpn", "jumlahPpnBm", "statusApproval", "statusFaktur", "referensi"};
    static final String[] DETAIL = {"nama", "hargaSatuan", "jumlahBarang", "hargaTotal", "diskon", "dpp", "ppn",
            "tarifPpnbm", "ppnbm"};

    public String ErrMsg = "";
    public String DispMsg = "";
    // the faktur's header as XML
    public String aXml = "";
    cdata mydata;
    ArrayList<cdatadetail> mydetail = new ArrayList<>();

    // Fetches the faktur from its validation address; false when it cannot be had
    public boolean GetQRcode(String iUrl) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(iUrl).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                return false;
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(conn.getInputStream()).getDocumentElement();
            mydata = new cdata();
            setFields(mydata, HEADER, root);
            mydetail.clear();
            NodeList items = root.getElementsByTagName("detailTransaksi");
            for (int i = 0; i < items.getLength(); i++) {
                cdatadetail item = new cdatadetail();
                setFields(item, DETAIL, (Element) items.item(i));
                mydetail.add(item);
            }
            aXml = toXml("faktur", mydata, HEADER);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // Sets ErrMsg to the service's refusal when the faktur is saved already
    public void cekIfExist() {
        Get_SP_MV aspget = new Get_SP_MV();
        aspget.get_sp("MSAFE", "1", config.myuser.get_IdUser(), mydata.get_nomorFaktur(), "SCANPAJAK_CEK", "OTH", "SCANPAJAK");
        ErrMsg = aspget.getIErrMsg() == null ? "" : aspget.getIErrMsg();
    }

    // The faktur's items as XML
    public String GetDataXML() {
        StringBuilder xml = new StringBuilder("<detail>");
        for (cdatadetail item : mydetail)
            xml.append(toXml("detailTransaksi", item, DETAIL));
        return xml.append("</detail>").toString();
    }

    // Saves the shown faktur under the number that the page sends: its header, the time of saving,
    // the user, then each item field with the items' values split by config.VM
    public void SaveFakturPajak(String iData) {
        try {
            StringBuilder record = new StringBuilder(iData);
            for (String field : HEADER) {
                String value = getField(mydata, field);
                record.append(config.AM).append(field.equals("tanggalFaktur") ? config.Tglparse(value) : value);
            }
            record.append(config.AM).append(config.JamSekarang()).append(config.AM).append(config.myuser.get_IdUser());
            for (String field : DETAIL) {
                record.append(config.AM);
                for (int i = 0; i < mydetail.size(); i++)
                    record.append(i == 0 ? "" : config.VM).append(getField(mydetail.get(i), field));
            }
            Get_SP_MV aspget = new Get_SP_MV();
            aspget.get_sp("MSAFE", "1", config.myuser.get_IdUser(), record.toString(), "SCANPAJAK_SIMPAN", "OTH", "SCANPAJAK");
            if (aspget.getIErrMsg() == null)
                DispMsg = "Faktur Pajak " + iData + " berhasil disimpan";
            else
                ErrMsg = aspget.getIErrMsg();
        } catch (Exception e) {
            ErrMsg = e.toString();
        }
    }

    static void setFields(Object target, String[] fields, Element from) throws Exception {
        for (String field : fields) {
            NodeList nodes = from.getElementsByTagName(field);
            String value = nodes.getLength() > 0 ? nodes.item(0).getTextContent().trim() : "";
            target.getClass().getMethod("set_" + field, String.class).invoke(target, value);
        }
    }

    // the field's getter; every name in HEADER and DETAIL has one
    static String getField(Object source, String field) {
        try {
            return (String) source.getClass().getMethod("get_" + field).invoke(source);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static String toXml(String tag, Object source, String[] fields) {
        StringBuilder xml = new StringBuilder("<" + tag + ">");
        for (String field : fields)
            xml.append('<').append(field).append('>').append(TextUtils.htmlEncode(getField(source, field)))
                    .append("</").append(field).append('>');
        return xml.append("</").append(tag).append('>').toString();
    }
}
