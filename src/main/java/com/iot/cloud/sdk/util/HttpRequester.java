/*
 * Sends HTTP POST requests and returns the response body as one string, with line breaks dropped.
 * postMultipart builds a multipart/form-data body by hand from text fields and files. doHttpPost
 * and doHttpsPost send a JSON string over a plain or a TLS connection and are reached through the
 * shared instance. HTTPS connections get a TlsSocketFactory that wraps a TLSv1 SSLContext
 * initialised with the platform's default key and trust managers. Each call opens, uses and
 * disconnects its own connection, so calls share no state. Failures are printed and mostly
 * returned as null.
 */
package com.iot.cloud.sdk.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * Http请求类
 * 使用单例模式
 */
@Deprecated
public class HttpRequester {
    /**
     * Created when the class loads, and nothing else in this class assigns it, so the null check
     * in getInstance does not fire.
     */
    private static HttpRequester instance = new HttpRequester();

    public static HttpRequester getInstance() {
        if (null == instance) {
            instance = new HttpRequester();
        }
        return instance;
    }

    /**
     * textParams may be null and is then treated as empty. paramFiles may be null, and then only
     * text parts are sent. The method returns the body on status 200 and null on any other status
     * or exception.
     */
    public static String postMultipart(String url, Map<String, String> textParams,
                                Map<String, File> paramFiles) {
        HttpURLConnection connetion = null;
        String result = null;
        DataOutputStream dos = null;
        BufferedReader reader = null;
        try {
            if (null == textParams)
                textParams = new HashMap<String, String>();
            // 边界标识 随机生成
            String BOUNDARY = java.util.UUID.randomUUID().toString();
            // The boundary is a fresh random UUID for each request, so it is unlikely to appear
            // inside field values or file bytes.
            String charset = "UTF-8";

            URL u = new URL(url);


            connetion = (HttpURLConnection)u.openConnection();

            // A failure while setting up TLS is only printed, and the request then goes ahead with
            // the connection's default socket factory.
            try {
                if (connetion instanceof HttpsURLConnection) {
                    HttpsURLConnection con = (HttpsURLConnection) connetion;
                    SSLContext sslContext = SSLContext.getInstance("TLSv1");
                    // 使用系统默认的证书校验
                    sslContext.init(null, null, new java.security.SecureRandom());
                    final TlsSocketFactory sf = new TlsSocketFactory(sslContext.getSocketFactory());

                    con.setSSLSocketFactory(sf);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            connetion.setConnectTimeout(10 * 1000);
            connetion.setReadTimeout(10 * 1000);
            connetion.setDoInput(true); // 允许输入流
            connetion.setDoOutput(true); // 允许输出流
            connetion.setUseCaches(false); // 不允许使用缓存
            connetion.setRequestMethod("POST"); // 请求方式

            connetion.setRequestProperty("connection", "keep-alive");
            connetion.setRequestProperty("Charsert", "UTF-8");
            // The boundary named here is what the server uses to split the body, so every part
            // written below must start with "--" followed by exactly this value.
            connetion.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
            // 发送文本参数
            StringBuilder sb = new StringBuilder();
            // Each text field becomes one part made of a delimiter line, a Content-Disposition
            // naming the field after the map key, the plain-text headers, a blank line and then
            // the value. For example, key "uid" with value "7" gives "--B", the three header
            // lines, an empty line and "7", each ending in CRLF.
            for (Map.Entry<String, String> entry2 : textParams.entrySet()) {


                sb.append("--");
                sb.append(BOUNDARY);
                sb.append("\r\n");
                sb.append("Content-Disposition: form-data; name=\""
                        + entry2.getKey() + "\"\r\n");
                String TYPE = "text/plain";
                sb.append("Content-Type: " + TYPE + "; charset="
                        + charset + "\r\n");
                sb.append("Content-Transfer-Encoding: 8bit" + "\r\n");
                sb.append("\r\n");
                sb.append(entry2.getValue());
                sb.append("\r\n");
            }

            dos = new DataOutputStream(connetion.getOutputStream());
            dos.write(sb.toString().getBytes());
            // File parts follow the text parts. Field names are numbered file1, file2 and so on in
            // the map's iteration order, and the map key, not the File's own name, becomes the
            // filename.
            if (null != paramFiles) {
                int k = 1;
                for (Map.Entry<String, File> entry : paramFiles.entrySet()) {
                    String disposition = "Content-Disposition: form-data; name=\"file"+k+"\"; filename=\""
                            + entry.getKey() + "\"\r\n";
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("--" + BOUNDARY + "\r\n");
                    sb2.append(disposition);
                    sb2.append("Content-Type: application/octet-stream; charset="
                            + charset + "\r\n");
                    sb2.append("\r\n");

                    dos.write(sb2.toString().getBytes());
                    InputStream is = new FileInputStream(entry.getValue());
                    // The file is copied in 1024-byte chunks, so a whole file is never held in
                    // memory.
                    byte[] buf = new byte[1024];
                    int len = 0;
                    while ((len = is.read(buf)) != -1) {
                        dos.write(buf, 0, len);
                    }
                    is.close();
                    // CRLF closes this part's content before the next delimiter or the final
                    // boundary.
                    dos.write("\r\n".getBytes());
                    k++;
                }
            }

            // 请求结束标志
            byte[] end_data = ("--" + BOUNDARY + "--\r\n").getBytes();
            // The boundary with two trailing hyphens marks the end of the whole multipart body and
            // must come last.
            dos.write(end_data);
            dos.flush();

            // getResponseCode completes the request and waits for the status. Only 200 leads to
            // reading the body; any other code is logged and result stays null.
            final int respCode = connetion.getResponseCode();
            if (HttpURLConnection.HTTP_OK == respCode) {
                //返回信息
                InputStream in = connetion.getInputStream();
                reader = new BufferedReader(new InputStreamReader(in));
                StringBuilder sb3 = new StringBuilder();
                String line = null;
                // readLine strips line terminators, so a multi-line reply is joined into a single
                // line.
                while ((line = reader.readLine()) != null) {
                    sb3.append(line);
                }
                result = sb3.toString();
                CloudLog.log(result);
            } else {
                CloudLog.log( url + "错误码" + respCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Each resource is closed in its own try, so a failure on one does not stop the others
            // from being released.
            if (null != reader) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
            if (null != dos) {
                try {
                    dos.close();
                } catch (Exception e) {
                }
            }
            if (null != connetion) {
                try {
                    connetion.disconnect();
                } catch (Exception e) {
                }
            }
        }

        return result;
    }

    /**
     * Posts strJson as a UTF-8 body with no Content-Type set here. It returns the body on 200,
     * null on other outcomes, and ResponseBuilder's error JSON with code -1002 when
     * FileNotFoundException is thrown.
     */
    public String doHttpPost(String strUrl, String strJson) {
        HttpURLConnection httpConn = null;
        String strResult=null;
        BufferedReader br = null;
        BufferedWriter bw = null;

        Log.e("doHttpPost", strJson);
        try {
            URL url = new URL(strUrl);
            httpConn = (HttpURLConnection) url.openConnection();

            httpConn.setRequestMethod("POST");
            httpConn.setDoOutput(true);
            httpConn.setDoInput(true);
            httpConn.setUseCaches(false);

            httpConn.setConnectTimeout(10*1000);
            httpConn.setReadTimeout(10*1000);
            // All request settings above must be made before connect, because the connection no
            // longer accepts them once it is open.
            httpConn.connect();

            bw = new BufferedWriter(new OutputStreamWriter(httpConn.getOutputStream(),"UTF-8"));
            bw.write(strJson);
            bw.flush();

            // The input stream is opened before the status check. For statuses of 400 and above
            // this call throws; 404 and 410 arrive as FileNotFoundException, and the rest land in
            // the generic catch.
            br = new BufferedReader(new InputStreamReader(httpConn.getInputStream(),"UTF-8"));

            // Any non-200 status that reaches this line, such as other 2xx codes, returns null
            // without reading the body.
            if (HttpURLConnection.HTTP_OK != httpConn.getResponseCode())
                return null;

            StringBuffer sb = new StringBuffer();
            String temp = null;
            while ((temp=br.readLine()) != null)
            {
                sb.append(temp);
            }
            strResult = sb.toString();
            return strResult;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // This branch produces an error JSON instead of null, so callers can parse a code from
            // it.
            return ResponseBuilder.buildErrorJson(-1002, "sdk error");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (br != null)
            {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (httpConn != null) {
                httpConn.disconnect();
            }
        }

    }



    /**
     * Same flow as doHttpPost, but the URL must be https: an http URL makes the cast to
     * HttpsURLConnection throw, and the generic catch turns that into null.
     */
    public String doHttpsPost(String strUrl, String strJson) {
        HttpsURLConnection con = null;
        String strResult=null;
        BufferedReader br = null;
        BufferedWriter bw = null;

        Log.e("doHttpsPost", strJson);
        try {
            StringBuffer sb = new StringBuffer();

            // A new TLSv1 context is built on every call. The null managers mean the platform's
            // default keys and trust store, and the context is wrapped in TlsSocketFactory before
            // being set on the connection.
            SSLContext sslContext = SSLContext.getInstance("TLSv1");
            // 使用系统默认的证书校验
            sslContext.init(null, null, new java.security.SecureRandom());
            final TlsSocketFactory sf = new TlsSocketFactory(sslContext.getSocketFactory());

            URL url = new URL(strUrl);
            con = (HttpsURLConnection) url.openConnection();
            con.setSSLSocketFactory(sf);
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setUseCaches(false);
            con.setConnectTimeout(10 * 1000);
            con.setReadTimeout(10 * 1000);
            con.connect();

            bw = new BufferedWriter(new OutputStreamWriter(con.getOutputStream(), "UTF-8"));
            bw.write(strJson);
            bw.flush();

            br = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));

            // As in doHttpPost, error statuses have already thrown when getInputStream ran, so
            // this check only catches non-200 successes.
            if (HttpURLConnection.HTTP_OK != con.getResponseCode())
                return null;

            String line = null;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            strResult = sb.toString();
            return strResult;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return ResponseBuilder.buildErrorJson(-1002, "sdk error");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (con != null) {
                con.disconnect();
            }
        }
    }

}
