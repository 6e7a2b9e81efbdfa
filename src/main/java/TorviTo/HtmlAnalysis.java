/*
 * Looks up protein-protein interactions for a protein name in an SQLite database that is copied
 * from a bundled resource into the temp directory. Each hit is recorded three ways: as an edge, as
 * a node name and as a row pushed into QueryDialog's table. Interactions are read in both
 * directions, and the shared MainPPI.pairs counter caps the total across calls. Further methods
 * post molecule-name queries over HTTP and pull a four-character ID out of a comma-separated
 * reply.
 */
package TorviTo;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Objects;
import java.util.Vector;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.htmlparser.Parser;
import org.htmlparser.util.NodeList;
import org.htmlparser.util.ParserException;

public class HtmlAnalysis {
	
	private String metaDataString;
	private String title;
	private String charset;	
	private String contentType;
	private String content;
	private String link;
	/**
	 * Edge objects built by addEdge, each directed from the queried protein to a partner.
	 */
	private Vector edgevector = new Vector();
	/**
	 * Protein names in the order added; addNode appends without checking for repeats, so a partner
	 * found twice appears twice.
	 */
	private Vector nodevector = new Vector();
	/**
	 * Partner names filled by addtempvect; getPPIfromTable adds to it only when First is 0, and
	 * never adds the queried protein itself.
	 */
	private Vector tempvector = new Vector();
	/**
	 * Proteinname and Description are overwritten by each database row and appended to by
	 * setProteinName, so they hold only the latest values.
	 */
	private String Proteinname="";
	private String Description="";
	private String localPath;	
	private Parser parser=null;
	public String htmlsource = null;
	private QueryDialog Query;
	public static final String META_KEYWORDS = "keywords";
	public static final String META_AUTHOR = "author";
	public static final String META_DESCRIPTION = "description";
	public static final String META_HTTP_EQUIV = "http-equiv";
	
	public HtmlAnalysis(String htmlsource,QueryDialog query){
		this.htmlsource = htmlsource;	
		this.Query = query;
	}
    /**
     * Collapses doubled separators, then splits on ';'. The first field becomes the name, and
     * every later field is appended to the existing Description with a trailing ';'. In a run of
     * three separators replaceAll leaves one pair, which replaceFirst then collapses once, so
     * 'A;;;B;C;D' becomes 'A;B;C;D', giving name 'A' and 'B;C;D;'. Fewer than four fields returns
     * false and changes nothing.
     */
    public boolean setProteinName( String name){
            String protein = name.replaceAll(";;", ";");
            protein = protein.replaceFirst(";;", ";");
            String []proteinArray =protein.split(";");
            if (proteinArray.length<4 )
				return false;
            else{
            	this.Proteinname=proteinArray[0];
	            for(int i = 1; i< proteinArray.length;i++)
	           		this.Description+=proteinArray[i]+";";
	        	
	        	return true;
            }	
	}
    public void addNode(String Name){
    	nodevector.addElement(Name);	
    	
    }
    public void addEdge(String SourceName,String TargetName,String interaction){
    	Edge edge = new Edge();
    	edge.sourceName = SourceName;
    	edge.targetName = TargetName;
    	edge.interaction = interaction;
    	edgevector.add(edge);  	
    }
    /**
     * Records a partner name and passes step straight to QueryDialog's static progress update;
     * getPPIfromTable supplies steps from 1 to 101 that then start over.
     */
    public void addtempvect(String Nodename,int step){
    	tempvector.add(Nodename);
    	QueryDialog.updateprogress(step);
    }
    public Vector getTempVector(){
    	
    	return tempvector;
    	
    }
    public Vector getnodeVector(){    	
    	return nodevector;	
    }
    public Vector getedgeVector(){    	
    	return edgevector;	
    }
    /**
     * Builds a four-column row in the order p1, interaction, p2, annotation and hands it to
     * QueryDialog's static table insert.
     */
    public void addRow(String p1,String interaction,String p2,String annotation){
    	Vector row = new Vector();    	
    	row.addElement(p1);
    	row.addElement(interaction);
    	row.addElement(p2);
    	row.addElement(annotation);
    	QueryDialog.insertTable(row);
    }
    /**
     * Copies the bundled resource test777.db to test7777.db in the temp directory, truncating any
     * earlier copy; getPPIfromTable calls this before every query and then opens that file. Any
     * exception is caught and the method returns quietly.
     */
    public void copydb(){  
    	
    	try{	    	
	    	InputStream in = MainPPI.class.getResourceAsStream("test777.db"); 
	    	
	    	String databasepath = System.getProperty("java.io.tmpdir")+File.separator;
	    	System.out.println("vvvv  " + databasepath+"test7777.db");
	    	File fileOut = new File(databasepath+"test7777.db");
	    	OutputStream out = FileUtils.openOutputStream(fileOut);
	    	IOUtils.copy(in,out);
	    	in.close();
	    	out.close(); 
    	}catch(Exception e){
    		return;
    	}
    }
	/**
	 * Reads both directions of the ppi table for nodename. Rows whose name matches give partners
	 * from occupation, then rows whose occupation matches give partners from name, and each hit's
	 * des column is the interaction text. Every hit becomes an edge from nodename, a node and a
	 * table row annotated 'NA'. Both loops stop once MainPPI.pairs passes 100, so starting from 0
	 * at most 101 hits are taken across all calls. The returned NodeList is always null.
	 */
	public NodeList getPPIfromTable(String Url,String nodename,int First) throws ParserException, ClassNotFoundException, SQLException{
		NodeList nodelist = null;
		
		this.addNode(nodename);	
		int count=0;	
		copydb();
		// Loads the SQLite JDBC driver so DriverManager can resolve the jdbc:sqlite URL below.
		Class.forName("org.sqlite.JDBC");
		 String databasepath = System.getProperty("java.io.tmpdir")+File.separator+"test7777.db";
		 System.out.println("wwwww " + databasepath);	
		 Connection conn = DriverManager.getConnection("jdbc:sqlite:"+databasepath);
		 PreparedStatement stat = conn.prepareStatement("select * from ppi where name=?;");
		 stat.setString(1, nodename);
		 ResultSet rs = stat.executeQuery();
		// If the query yields no rows, Description stays 'NA'.
		this.Description="NA";
		int i=0;
		while(rs.next()&& MainPPI.pairs<=100) {             
           System.out.println("job = "+rs.getString("occupation"));
           this.Proteinname=rs.getString("occupation");
           this.Description = rs.getString("des");        
           this.addEdge(nodename, this.Proteinname, this.Description);
           this.addNode(this.Proteinname);                 
           this.addRow(nodename, Description, this.Proteinname, "NA");
           // i is the progress step handed to addtempvect; it counts every hit, even those not
           // added to tempvector.
           i++;
            if(First==0&&!Objects.equals(this.Proteinname, nodename)){
           		this.addtempvect(this.Proteinname,i);
           	}
            // Once i reaches 101 it resets to 0, so the next hit reports step 1 again.
            if(i>100)
            	i=0;
            count++;
            MainPPI.pairs++;
        }
		rs.close();
		
		 // The reverse query carries i on from the first loop, so progress steps continue across
		 // both directions.
		 PreparedStatement stat1 = conn.prepareStatement("select * from ppi where occupation=?;");
		 stat1.setString(1, nodename);
		 ResultSet rs1 = stat1.executeQuery();
		 this.Description="NA";
			while(rs1.next()&& MainPPI.pairs<=100) {   
				i++;
			    System.out.println("job = "+rs1.getString("name"));		           
			    this.Description = rs1.getString("des");	
			    this.Proteinname=rs1.getString("name");	
			    this.addEdge(nodename, this.Proteinname, this.Description);
			    this.addNode(this.Proteinname);
			    this.addRow(nodename, this.Description, this.Proteinname, "NA");
			    if(First==0&&!Objects.equals(this.Proteinname, nodename)){
	           		this.addtempvect(this.Proteinname,i);
	           	}
			    if(i>100)
	            	i=0;
			     count++;
			     MainPPI.pairs++;
			}
			rs1.close();		
			conn.close();
		 return nodelist;
	}
	/**
	 * Sends an XML MoleculeNameQuery to the search service at the pdb.search.url property (by
	 * default the RCSB REST search) and returns the second response line only if it has at most 7
	 * characters, otherwise null.
	 */
	public String GetPDBByProtein(String molename){
	        DefaultHttpClient httpClient = new DefaultHttpClient();
	        String postURL = System.getProperty("pdb.search.url", "http://www.rcsb.org/pdb/rest/search/?req=browser");
	        HttpPost postRequest = new HttpPost(postURL);
	        StringEntity input = null;
	        try {
	        	 input= new StringEntity("<orgPdbQuery><queryType>org.pdb.query.simple.MoleculeNameQuery</queryType><description>Molecule Name Search : Molecule Name="
	        			 +molename+"</description><macromoleculeName>"
	        			 +molename+"</macromoleculeName></orgPdbQuery>");
	           
	            
	        } catch (UnsupportedEncodingException e1) {
	            e1.printStackTrace();
	        }
	        input.setContentType("application/x-www-form-urlencoded");
	        postRequest.setEntity(input);
	       
	        HttpResponse response=null;
			try {
				// A protocol or I/O failure returns null before any reading.
				response = httpClient.execute(postRequest);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			BufferedReader rd=null;
			try {
				// No charset is given, so the reply is decoded with the platform default.
				rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

	        String line = "";
	        try {
	        	// the first line is only printed, the second one holds the result
	        	System.out.println(rd.readLine());
	        	 // Only a second line of at most 7 characters is returned, so a 4-character value
	        	 // like '1ABC' passes while a longer line yields null.
	        	 line = rd.readLine();
	        	 if(line==null)
	        		 return null;
	        	 else if(line.length()<=7)
	        		 return line;
	        	 else 
	        		 return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
	        
	      
	}
		
	/**
	 * Posts four form fields with commons-httpclient and returns the whole response body as a
	 * string, printing it on the way. HTTP and I/O failures propagate to the caller as exceptions.
	 */
	public String GetPDBID(String molecularname) throws HttpException, IOException, ParserException{
		
		HttpClient httpClient = new HttpClient();
		httpClient.getHostConfiguration().setHost("http://www.rcsb.org", 80);
        PostMethod postMethod = new PostMethod("http://www.rcsb.org/pdb/search/advSearch.do");
        NameValuePair va1=new NameValuePair("smartSearchSubtype_0", "MoleculeNameQuery");
        NameValuePair va2=new NameValuePair("macromoleculeName_0", "RPS7%09");
        NameValuePair va4=new NameValuePair("target","Current");
        NameValuePair va3=new NameValuePair("smartHomologueReductionPercent", "90");    
        postMethod.setRequestBody(new NameValuePair[] {va1,va2,va3,va4}); 
           httpClient.executeMethod(postMethod);
		 int BUFFER = 10240;
		    
		 System.out.println("begin" + postMethod.getResponseBodyAsString()+ "end" ); 
		    
		 String content = postMethod.getResponseBodyAsString();
		 System.out.println(content);
		 return content;
	}	
	/**
	 * Strips spaces and splits on commas. Index 1 of the second field is the result flag, and
	 * characters 1 to 4 of the third field are the ID. For 'a,"3","1ABC"' the flag is '3' and
	 * '1ABC' is returned, while a flag of '0' returns null. Fewer than three fields, or fields
	 * shorter than 2 and 5 characters, throw.
	 */
	public String ParsePDBID(String response){
		
		response = response.replace(" ", "");
		
		String parsearray[] = response.split(",");
		String result = parsearray[1].substring(1, 2);
		System.out.println(result);
		String PDBID = parsearray[2].substring(1, 5);
		System.out.println(PDBID);
		if(result.equals("0"))
			return null;
		else
			return PDBID;
		
	}
	
}
