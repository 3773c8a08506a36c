/*
 * Buffers timestamped log lines and sends them in batches, either by posting them to a server
 * script or by appending them to a local file, as chosen by the mode given to the constructor.
 * PostMessage adds one line carrying the milliseconds since the previous line. PostFlush writes a
 * header, the buffered lines and an END line, then clears the buffer. The first flush sets
 * subjectid from the reply, and later batches carry it in their SUBJECT and END lines. In mode
 * NONE, or with an unknown mode, the object is inactive: messages are dropped and every flush
 * reports success.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

class LeafPostResults
{
    boolean bDebug = false;
    String subjectid; 
    /**
     * Lines waiting for the next flush, each of the form delta, tab, message, newline; nlines
     * counts them.
     */
    StringBuffer results; 
    String resfile; 
    String urlstring; 
    String debriefurlstring; 
    public URL debriefurl; 
    /**
     * Starts at 0, so the first line's delta is the whole current time in milliseconds; later
     * deltas are the gaps between messages.
     */
    long lastmillis;  
    int nlines; 
    boolean bActive; 

    /**
     * Output modes; TO_FILE is 2, which falls between TO_NET and TO_NET15.
     */
    public static final int NONE = 0; 
    public static final int TO_NET = 1; 
    public static final int TO_NET15 = 3; 
    public static final int TO_NET_H = 4; 
    public static final int TO_NET_V = 5; 
    public static final int TO_FILE = 2; 

    public LeafPostResults(int tonet) 
    {
        results = new StringBuffer(); 

        bActive = true; 

        // Each network mode picks its own results script and debrief page. TO_FILE sets only
        // resfile, so urlstring stays null and PostFlush takes the file branch.
        if (tonet == TO_NET) 
        {
            urlstring = "http://cgi.leafstudy.example/cgi-bin/results.cgi"; // default
            debriefurlstring = "http://www.leafstudy.example/debrief.html"; // default
        }

        else if (tonet == TO_NET15) 
        {
            urlstring = "http://cgi.leafstudy.example/cgi-bin/results15.cgi"; 
            debriefurlstring = "http://www.leafstudy.example/debrief15.html"; 
        }

        else if (tonet == TO_NET_H) 
        {
            urlstring = "http://cgi.leafstudy.example/cgi-bin/resultsh.cgi"; // Horizontal version 
            debriefurlstring = "http://www.leafstudy.example/leafH/debriefH.html"; 
        }

        else if (tonet == TO_NET_V) 
        {
            urlstring = "http://cgi.leafstudy.example/cgi-bin/resultsv.cgi"; // Vertical version 
            debriefurlstring = "http://www.leafstudy.example/leafH/debriefV.html"; 
        }            

        else if (tonet == TO_FILE) 
            resfile = "C:/leafout.txt"; 

        else 
            bActive = false; 

        System.out.println("to_net type "+tonet); 
        System.out.println("urlstring is "+urlstring); 

        // subjectid is null in every new object, so each instance starts its buffer with one
        // SYSTEMDATA line of tab-separated JVM and OS properties.
        if (subjectid == null) 
        {
            String s = "SYSTEMDATA "+System.getProperty("java.class.version")+"\t"+System.getProperty("java.vendor")+"\t"+System.getProperty("java.vendor.url")+"\t"+System.getProperty("java.version")+"\t"+System.getProperty("os.arch")+"\t"+System.getProperty("os.name")+"\t"+System.getProperty("os.version"); 
            PostMessage(s); 
        }
    }

    public void PostMessage(String message) 
    {
        if (!bActive)
            return; 

        long timestamp = System.currentTimeMillis(); 
        // Two messages 250 ms apart give a second line beginning "250" and a tab.
        results.append(String.valueOf(timestamp - lastmillis)); 
        results.append("\t"); 
        results.append(message); 
        results.append("\n"); 
        lastmillis = timestamp; 
        nlines++; 
    }

    // sends the buffered lines to the server or appends them to the result file;
    // the last line sent back becomes the subject id on the first call
    public boolean PostFlush() 
    {
        if (!bActive) 
            return true; 

        String sendBack = null; 
        try 
        {
            if (urlstring != null) 
            {
                // Set on each network flush so that SubmitComments can open it afterwards.
                debriefurl = new URL(debriefurlstring); 

                URL url = new URL(urlstring); 
                URLConnection urlConn = url.openConnection(); 
                if (bDebug) System.out.println(urlstring+"  openConnection"); 
                // Output must be enabled before getOutputStream, and the writer is closed before
                // getInputStream so the whole body is sent before the reply is read.
                urlConn.setDoOutput(true);
                if (bDebug) System.out.println(urlstring+"  doOutput"); 
                PrintWriter pw = new PrintWriter(urlConn.getOutputStream()); 
                if (bDebug) System.out.println("connection opened for "+nlines+" lines."); 
                if (subjectid == null) 
                    pw.print("FIRST_CONNECT\n"); 
                else 
                    pw.print("SUBJECT "+subjectid+"\n"); 
                pw.print("LINES "+String.valueOf(nlines)+"\n"); 
                pw.print(results.toString()); 
                pw.print("END "+(subjectid == null ? "XYX" : subjectid)+"\n"); 

                if (bDebug) System.out.println("About to close"); 
                pw.close();   
                if (bDebug) System.out.println("setDoInput"); 
                InputStream is = urlConn.getInputStream(); 
                if (is != null) 
                {
                    if (bDebug) System.out.println("input stream value: "+is.toString());  
                    InputStreamReader isr = new InputStreamReader(is); 
                    if (bDebug) System.out.println(isr.toString());  
                    BufferedReader br = new BufferedReader(isr); 
                    if (bDebug) System.out.println(br.toString()); 
                    String inputLine; 

                    // Only the last reply line is kept; on the first flush it becomes the subject
                    // id.
                    while ((inputLine=br.readLine()) != null) 
                    {
                        sendBack = inputLine; 
                        if (bDebug) System.out.println("inputLine: "+inputLine); 
                    }

                    if (bDebug) System.out.println("input closed");  
                    is.close(); 
                }
                else if (bDebug) 
                    System.out.println("input stream is null"); 
                if (bDebug) System.out.println("done input"); 
            }
            else 
            {
                File outf = new File(resfile); 
                // The file's length before this append is used as sendBack; a 1200-byte file gives
                // subject "S1200" on the first flush.
                int fl = (int)outf.length(); 
                // The true argument opens the file for appending, so batches accumulate across
                // flushes and runs.
                PrintWriter pw = new PrintWriter(new FileOutputStream(resfile, true)); 
                pw.print("\n"); 
                if (subjectid == null) 
                    pw.print("FIRST_CONNECT\n"); 
                else 
                    pw.print("SUBJECT "+subjectid+"\n"); 
                pw.print("LINES "+String.valueOf(nlines)+"\n"); 
                pw.print(results.toString()); 
                pw.print("END "+(subjectid == null ? "XX" : subjectid)+"\n"); 
                sendBack = String.valueOf(fl); 
                pw.print("SENDBACK "+sendBack+"\n\n"); 

                if (bDebug) System.out.println("About to close"); 
                pw.close();
            }
        }
        catch (MalformedURLException e) {System.out.println(e.toString()); }
        catch (UnknownHostException e) {System.out.println("Not Connected?  "+e.toString()); }
        catch (UnknownServiceException e) {System.out.println("Unknown service  "+e.toString()); }
        catch (IOException e) {System.out.println(e.toString()); }
        catch (Exception e) {System.out.println(e.toString()); }

        // The buffer and count are cleared even when sending failed, so a failed batch is not sent
        // again.
        results.setLength(0); 
        // subjectid is set only on the first flush, to "S" plus the reply or to "BAD" when there
        // was none, and it never changes afterwards.
        if (subjectid == null)
        {
            if (sendBack == null) 
                subjectid = "BAD"; 
            else
                subjectid = "S"+sendBack; 
        }
        nlines = 0;  
        if (sendBack == null) 
            return false; 
        return true; 
    }
}
