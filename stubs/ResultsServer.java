// Stand-in for the study's results scripts (cgi-bin/results.cgi, results15.cgi, resultsh.cgi, resultsv.cgi
// on cgi.leafstudy.example), which cannot be had here.  Start: java stubs/ResultsServer.java PORT FOLDER
// It listens on the loopback address; the program reaches it through the JVM's proxy setting.
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class ResultsServer
{
    public static HttpServer Start(int port, String folder) throws IOException 
    {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0); 
        for (String script : new String[] {"results", "results15", "resultsh", "resultsv"}) 
        {
            File resfile = new File(folder, script+".txt"); 
            server.createContext("/cgi-bin/"+script+".cgi", ex -> {
                String body = new String(ex.getRequestBody().readAllBytes(), "UTF-8"); 
                String sendBack; 
                synchronized (ResultsServer.class) 
                {
                    // a new subject gets the length of the file, as the file mode does
                    sendBack = String.valueOf(body.startsWith("FIRST_CONNECT") ? resfile.length() : body.split("\n").length); 
                    FileWriter fw = new FileWriter(resfile, true); 
                    fw.write("\n"+body+"SENDBACK "+sendBack+"\n\n"); 
                    fw.close(); 
                }
                byte[] b = (sendBack+"\n").getBytes("UTF-8"); 
                ex.sendResponseHeaders(200, b.length); 
                ex.getResponseBody().write(b); 
                ex.close(); 
            }); 
        }
        server.createContext("/", ex -> { ex.sendResponseHeaders(404, -1); ex.close(); }); 
        server.start(); 
        return server; 
    }

    public static void main(String[] args) throws IOException 
    {
        new File(args[1]).mkdirs(); 
        Start(Integer.parseInt(args[0]), args[1]); 
        System.out.println("Results server on 127.0.0.1:"+args[0]+", results in "+args[1]); 
    }
}
