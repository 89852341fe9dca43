/*
 * Collects the parts of an HTTP request: form fields, file parts, headers and a raw body string.
 * The data and file maps stay null until their first add, so callers of data() or file() must
 * handle null. header() builds its map on first use with default entries. Each TreeMap keeps keys
 * sorted, and a repeated name replaces the earlier value.
 */
package androidx.ok.api;

import java.io.File;
import java.util.TreeMap;

public class RequestParams{

	private TreeMap<String,String> data;
	private TreeMap<String, File> file;
	private TreeMap<String,String> header;
	private String body;
	
	public RequestParams(){}
	
	/**
	 * Calling header() first also seeds the User-Agent and Content-Type defaults.
	 */
	public RequestParams(String cross_domain){
		this.header().put("Cross-Domain",cross_domain);
	}
	
	public void add(String name, int value) {
		if(data == null)data = new TreeMap<String,String>();
		data.put(name, String.valueOf(value));
	}

	public void add(String name, double value) {
		if(data==null)data = new TreeMap<String,String>();
		data.put(name, String.valueOf(value));
	}

	public void add(String name, long value) {
		if(data==null)data = new TreeMap<String,String>();
		data.put(name, String.valueOf(value));
	}

	public void add(String name, float value) {
		if(data==null)data = new TreeMap<String,String>();
		data.put(name, String.valueOf(value));
	}

	public void add(String name, String value) {
		if(data==null)data = new TreeMap<String,String>();
		data.put(name, value==null?"":value);
	}

	public void add(String name, Boolean value) {
		if(data==null)data = new TreeMap<String,String>();
		// True is stored as 1, false as 0, and null as an empty string.
		data.put(name, value==null?"":(value?"1":"0"));
	}

	public void add(String name, File value){
		if(value == null)return;
		if(file==null)file = new TreeMap<String, File>();
		// A missing file is only logged and is still stored.
		if(!value.exists())new RuntimeException("addParams file is not exist!"+value.getAbsolutePath()).printStackTrace();
		file.put(name, value);
	}
	
	public void addHeader(String name,String value){
		TreeMap<String,String> header = header();
		// This check runs after header(), so even a skipped call creates the default headers.
		if(value == null)return;
		header.put(name, value);
	}

	public TreeMap<String,String> data(){
		return data;
	}

	public TreeMap<String, File> file() {
		return file;
	}


	public TreeMap<String, String> header() {
		if(header==null){
			
			header = new TreeMap<String, String>();
			header.put("User-Agent", "Android");
			header.put("Content-Type",
					Configure.Config().contentType());
			
		}
		return header;
	}
	
	/**
     * Sets the raw request body.
     */
	public void add(String body) {
		this.body = body;
	}
	
	public String body(){
		return body;
	}

}
