/*
 * Checks the program's network mode end to end, with each results script writing to its own file
 * under results. One test runs the form and a part in network mode and checks the written file.
 * The other gives applet parameters through a stub and checks that they set the grid size, the
 * trial counts of every script part and which results script is used.
 */
import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

// the results server's stand-in on a free loopback port, reached through the JVM's proxy setting
public class NetTest
{
    static HttpServer server; 

    @BeforeClass
    public static void StartServer() throws Exception 
    {
        File folder = new File("results"); 
        folder.mkdirs(); 
        // The folder is emptied first, so each results file starts with this run's first
        // connection.
        for (File f : folder.listFiles()) 
            f.delete(); 
        // Port 0 lets the system pick a free port, which is read back from the server's address
        // below.
        server = ResultsServer.Start(0, "results"); 
        System.setProperty("http.proxyHost", "127.0.0.1"); 
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort())); 
    }

    @AfterClass
    public static void StopServer() 
    {
        // Clearing the host is enough to stop later HTTP connections from using the proxy; the
        // port setting is ignored without it.
        System.clearProperty("http.proxyHost"); 
        server.stop(0); 
    }

    @Test
    public void programPostsToServer() throws Exception 
    {
        LeafDisplay ld = LeafTest.Start("2", "1", "tonet"); 
        assertEquals("S0", ld.leafpostres.subjectid); 
        LeafTest.FillForm(ld); 
        LeafTest.AnswerPart(ld); 
        String res = LeafTest.Read("results/results.txt"); 
        assertTrue(res.startsWith("\nFIRST_CONNECT\nLINES 2\n")); 
        assertTrue(res.contains("\nSUBJECT S0\n") && res.contains("\tLEAFARRAY 2  1\n") && res.contains("\tPARTEND 10\n")); 
    }

    @Test
    public void appletParametersReachProgram() throws Exception 
    {
        // The parameters are copied into a HashMap because Map.of gives a map that cannot be
        // changed, and a key is removed below.
        final Map<String, String> params = new HashMap<String, String>(Map.of("LeafCols", "3", "LeafRows", "2", "TotalTrials", "7", "CorrectTrialsRequired", "4", "ToNet", "Y15")); 
        // The stub supplies only parameters; its other members return null or do nothing.
        AppletStub stub = new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return null; }
            public URL getCodeBase() { return null; }
            public String getParameter(String name) { return params.get(name); }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) { }
        }; 
        LeafDisplay ld = new LeafDisplay(); 
        ld.setStub(stub); 
        ld.init(); 
        ld.start(); 
        // ToNet Y15 selects the results15 script, so results15.txt gets the first connection.
        assertTrue(LeafTest.Read("results/results15.txt").contains("\nFIRST_CONNECT\n")); 
        assertEquals(3, ld.leafblockpanel.nLeafsW); 
        assertEquals(2, ld.leafblockpanel.nLeafsH); 
        // scpt is static, so the trial counts given as parameters reach every part of the shared
        // script.
        for (ScptItm s : LeafDisplay.scpt) 
            assertTrue((s.nTotalTrials == 7) && (s.nCorrectTrialsRequired == 4)); 

        // one missing number loses only itself
        params.remove("CorrectTrialsRequired"); 
        ld = new LeafDisplay(); 
        ld.setStub(stub); 
        ld.init(); 
        assertEquals(LeafPostResults.TO_NET15, ld.lpres); 
        // TotalTrials is still given, so it still reaches the script.
        assertEquals(7, LeafDisplay.scpt[0].nTotalTrials); 
    }
}
