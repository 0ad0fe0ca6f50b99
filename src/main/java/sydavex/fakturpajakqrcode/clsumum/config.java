/*
 * Keeps process-wide static state: the service URL and server db name, which start with defaults
 * and can be overwritten at run time, the mark characters, the current user and a version string.
 * It also has two helpers that produce date text.
 */
package sydavex.fakturpajakqrcode.clsumum;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class config {
    /**
     * These are mutable statics, and cuser.GetServerDbDanVersi overwrites both, so the defaults
     * apply only until something replaces them.
     */
    public static String Url = "http://b2b.example/ws_middle3/service.asmx";
    public static String serverdb = "QA3300";
    public final static char AM = 254; //Field Mark
    public final static char VM = 253; //multi-value Mark
    public final static char VN = 250; //multi-Subvalue Mark
    public static cuser myuser;
    public static String version;

    public static String JamSekarang() {
        // Builds a new formatter on each call, using the default locale and time zone and a
        // 24-hour clock.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        return sdf.format(calendar.getTime());
    }

    // Converts a dd/MM/yyyy date into MM/dd/yyyy
    public static String Tglparse(String iTgl){
        // The parser is lenient by default, so an out-of-range day rolls into the next month
        // instead of failing.
        DateFormat dffrom = new SimpleDateFormat("dd/MM/yyyy");
        Date date = null;
        try {
            date = dffrom.parse(iTgl);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String day          = (String) android.text.format.DateFormat.format("dd", date);
        String month        = (String) android.text.format.DateFormat.format("MM", date);
        String years       = (String) android.text.format.DateFormat.format("yyyy", date);

        return month + "/" + day + "/" + years ;
    }

}
