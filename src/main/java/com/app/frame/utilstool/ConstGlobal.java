package com.app.frame.utilstool;

/*
 * function:  The constant definition module.
 */

public class ConstGlobal
{ 
    /* Http processing request character set encoding*/
    public final static String sHttpCharset = "utf-8";
    
    /* Socket processing request character set encoding */
    public final static String sSocketCharset = "utf-8";
    
    /* Character set encoding for file processing */
    public final static String sFileCharset = "utf-8";   
}
