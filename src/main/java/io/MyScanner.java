/*
 * Reads a whole text file into a token array at construction and then hands the tokens out in
 * order. The first line and any line containing '/' become single tokens, other lines are split on
 * whitespace, and each empty line also adds the token -->newgraph<--. hasNext and next share one
 * index over the array.
 */
package io;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class MyScanner {
	private String[] tokens = new String[0];
	private int index = 0;
	
	public MyScanner(String filename){
		try {
			  ArrayList<String> words = new ArrayList<String>();
              BufferedReader br = new BufferedReader(new FileReader(filename)); 
              String line = "";
              int lineID = 0;
              try {
            	  while ((line = br.readLine()) != null) {  
            		  	// the first line and lines containing '/' are kept whole, others are split into words
            		  	if (!line.contains("/") && lineID != 0) {
            		  		StringTokenizer st = new StringTokenizer(line);
            		  		while(st.hasMoreTokens()) { 
            		  			words.add(st.nextToken());
            		  		}
            		  	}
            		  	else
    		  				words.add(line);
            		  	
            		  	if (line.equals("")) {
    		  				words.add("-->newgraph<--");
    		  			}
            		  	
            		  	lineID++;
            	  }
            	  br.close();
              } catch (IOException e) {
              }
              
              // A missing file skips this and leaves no tokens. An IOException mid-read keeps the
              // words read so far.
              tokens = new String[words.size()];
              for (int i = 0; i < words.size(); i++)
            	  tokens[i] = words.get(i);
              
		} catch (FileNotFoundException e) {
		}
	}
	
	public boolean hasNext(){
		if (index < tokens.length)
			return true;
		else
			return false;
	}
	
	/**
	 * Call only while hasNext is true; past the end the array access throws.
	 */
	public String next(){
		index++;
		return tokens[index-1];
	}
	
	/**
	 * Returns the whole internal array, regardless of how many tokens next has consumed.
	 */
	public String[] getTokens(){
		return tokens;
	}
}
