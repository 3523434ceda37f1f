/*
 * Holds one result row of a check and exposes it as an ITableColumn. It stores the checked
 * object's names, a check type, content, error text and an arbitrary model object. It always
 * reports left alignment, string display and an empty format.
 */
package com.braleria.design.check;

import com.braleria.model.baseModel.EditType;
import com.braleria.model.iDataSource.ITableColumn;

import javax.swing.JLabel;

public class CheckErrorItem implements ITableColumn
{
	/**
	 * Codes for m_type. setType accepts any int, and getType maps each code to a label.
	 */
	public static final int REF    = 1;
	public static final int REPORT = 2;
	public static final int LIST   = 3;
	public static final int PROCESS = 4;
	public static final int BILL   = 5;
	public static final int EDIT   = 6;

	private String m_sysName= "";
	private String m_name;
	private String m_title;
	private int m_type = REF;
	
	private String m_typeCheck;
	private String m_conent;
	private String m_error;
	private Object m_objModel;
	
	/**
	 * Every string starts as "", so getters return "" rather than null until a setter stores null.
	 */
	public CheckErrorItem()
	{
		m_name = "";
		m_title= "";
		m_typeCheck = "";
		m_conent = "";
		m_error = "";
		m_objModel = null;
	}


	public int getAlign(){
		return JLabel.LEFT;
	}
	
	public String getConent() 
	{
		return m_conent;
	}
	
	public int getDisplayType(){
		return EditType.STRING;
	}

	public String getError() 
	{
		return m_error;
	}
	
	public String getFormat(){
		return "";
	}
	
	/**
	 * Returns the object stored by setModule.
	 */
	public Object getMode(){
		return m_objModel;
	}
	
	public String getName() 
	{
		return m_name;
	}
	
	public String getSysName() 
	{
		return m_sysName;
	}
	
	public String getTitle() 
	{
		return m_title;
	}
	
	/**
	 * Values without a branch of their own, REF or any other number such as 0 or 7, get the REF
	 * label.
	 */
	public String getType(){
		if(m_type == REPORT){
			return "报表";
		}
		else if(m_type == LIST){
			return "列表";
		}
		else if(m_type == PROCESS){
			return "处理";
		}
		else if(m_type == BILL){
			return "单据";
		}
		else if(m_type == EDIT){
			return "编辑";
		}

		return "参考";
	}
	
	/**
	 * Returns the raw code, for callers that need the number instead of the label.
	 */
	public int getType2(){
		return m_type;
	}
	
	public String getTypeCheck() 
	{
		return m_typeCheck;
	}
	
	public void setConent(String _value)
	{
		m_conent = _value;
	}
	
	public void setError(String _value) 
	{
		m_error = _value;
	}
	
	public void setModule(Object _value) 
	{
		m_objModel = _value;
	}
	
	public void setName(String _value) 
	{
		m_name = _value;
	}
	
	public void setSysName(String _value) 
	{
		m_sysName = _value;
	}
	
	public void setTitle(String _value) 
	{
		m_title = _value;
	}
	
	public void setType(int _type){
		m_type = _type;
	}
	
	public void setTypeCheck(String _value) 
	{
		m_typeCheck = _value;
	}
}
