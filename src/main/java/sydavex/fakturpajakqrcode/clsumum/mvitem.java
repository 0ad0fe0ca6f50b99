package sydavex.fakturpajakqrcode.clsumum;

// A record of fields split by config.AM
public class mvitem {
    String[] _Fields = new String[0];

    public void SetData(String iData) {
        _Fields = iData == null ? new String[0] : iData.split(Character.toString(config.AM), -1);
    }

    // The n-th field, counting from 1; "" where there is none
    public String GetData(int n) {
        return n >= 1 && n <= _Fields.length ? _Fields[n - 1] : "";
    }
}
