/*
 * Builds a SOAP 1.1 envelope for one web method, posts it to config.Url and turns the method's
 * response element into a map from child element name to text. Get_SP_MV and LoginResponse both go
 * through call. Any connection, HTTP-status or parse failure comes out as an exception, and both
 * callers turn it into their error text.
 */
package sydavex.fakturpajakqrcode.webservice;

import android.text.TextUtils;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import sydavex.fakturpajakqrcode.clsumum.config;

// SOAP 1.1 over HTTP POST to the company's ASMX web service at config.Url
class SoapClient {
    static final String NS = "http://tempuri.org/";

    // Calls a web method with its parameters given as name, value pairs; answers its response's fields by name
    static Map<String, String> call(String method, String... params) throws Exception {
        StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope"
                + " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><" + method + " xmlns=\"" + NS + "\">");
        // params must alternate name and value; with an odd count, params[i + 1] throws
        // ArrayIndexOutOfBoundsException. Only values are escaped, and names go in unchanged as
        // tags.
        for (int i = 0; i < params.length; i += 2)
            body.append('<').append(params[i]).append('>').append(TextUtils.htmlEncode(params[i + 1]))
                    .append("</").append(params[i]).append('>');
        body.append("</").append(method).append("></soap:Body></soap:Envelope>");

        HttpURLConnection conn = (HttpURLConnection) new URL(config.Url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        // The action is the namespace joined directly to the method name, wrapped in double
        // quotes.
        conn.setRequestProperty("SOAPAction", "\"" + NS + method + "\"");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
            throw new IOException(config.Url + ": HTTP " + conn.getResponseCode());

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Without namespace awareness, getElementsByTagNameNS and getLocalName would not match the
        // response element or give unprefixed names.
        factory.setNamespaceAware(true);
        NodeList response = factory.newDocumentBuilder().parse(conn.getInputStream())
                .getElementsByTagNameNS(NS, method + "Response");
        if (response.getLength() == 0)
            throw new IOException(config.Url + ": no " + method + "Response");
        Map<String, String> result = new HashMap<>();
        // Only direct element children of the first response element are kept, and a repeated name
        // keeps its last value.
        for (Node n = response.item(0).getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element)
                result.put(n.getLocalName(), n.getTextContent());
        }
        return result;
    }
}
