/*
 * Holds the display fields of one product detail as a serializable bean and formats price strings
 * through getRealMoney. getRealMoney works only on its argument and reads no field. Amounts of 100
 * or more lose their fractional part. Smaller amounts always come out with exactly two decimal
 * digits.
 */
package com.elvalia.firstbiggroup.home.detail;

import java.io.Serializable;

public class ProductionDetailDomain implements Serializable{
	private static final long serialVersionUID = 1L;
	private String prod_name;
	private String prod_content;
	private double prod_old_price;
	private double prod_new_price;
	private String prod_curprice;
	private String prod_discount;
	private int prod_peopleNum;
	private String pictureurl;
	private String prod_jumpurl;
	private int picture_type;
	public String getProd_name() {
		return prod_name;
	}
	public void setProd_name(String prod_name) {
		this.prod_name = prod_name;
	}
	public String getProd_content() {
		return prod_content;
	}
	public void setProd_content(String prod_content) {
		this.prod_content = prod_content;
	}
	public double getProd_old_price() {
		return prod_old_price;
	}
	public void setProd_old_price(double prod_old_price) {
		this.prod_old_price = prod_old_price;
	}
	public double getProd_new_price() {
		return prod_new_price;
	}
	public void setProd_new_price(double prod_new_price) {
		this.prod_new_price = prod_new_price;
	}
	public String getProd_discount() {
		return prod_discount;
	}
	public void setProd_discount(String prod_discount) {
		this.prod_discount = prod_discount;
	}
	public String getProd_curprice() {
		return prod_curprice;
	}
	public void setProd_curprice(String prod_curprice) {
		this.prod_curprice = prod_curprice;
	}
	
	public int getProd_peopleNum() {
		return prod_peopleNum;
	}
	public void setProd_peopleNum(int prod_peopleNum) {
		this.prod_peopleNum = prod_peopleNum;
	}
	public String getPictureurl() {
		return pictureurl;
	}
	public void setPictureurl(String pictureurl) {
		this.pictureurl = pictureurl;
	}
	public String getProd_jumpurl() {
		return prod_jumpurl;
	}
	public void setProd_jumpurl(String prod_jumpurl) {
		this.prod_jumpurl = prod_jumpurl;
	}
	public int getPicture_type() {
		return picture_type;
	}
	public void setPicture_type(int picture_type) {
		this.picture_type = picture_type;
	}
	/**
	 * The argument must parse as a double: a non-numeric string makes Double.parseDouble throw
	 * NumberFormatException, and null throws before any formatting.
	 */
	public String getRealMoney(String money){
		  String money_new=money; 
		  
		  // For example, "123.456" becomes "123", and "150" stays "150".
		  if(Double.parseDouble(money)>=100){
			   if(money.contains(".")){
	        	   // Without the -1 limit, "150." still yields "150" as element 0, which is the
	        	   // only part used here.
	        	   String moneys[]=money.split("\\.");
	        	   String moneyinteger=moneys[0];
	        	   money_new=moneyinteger;
	           }else{
	        	   money_new=money;
	           }
		  }else{
			   if(money.contains(".")){
	        	   // The -1 limit keeps the trailing empty piece, so "5." gives ["5", ""]. Without
	        	   // it, moneys[1] would be out of bounds.
	        	   String moneys[]=money.split("\\.", -1);
	        	   String moneyinteger=moneys[0];
	        	   String moneyfloat=moneys[1];
	        	   
	        	   // Extra digits are cut off, not rounded: "9.999" gives "9.99". A single digit
	        	   // is padded, so "9.5" gives "9.50", and "5." gives "5.00".
	        	   if(moneyfloat.length()>2){
	        		   moneyfloat=moneyfloat.substring(0, 2);
	        	   }else if(moneyfloat.length()==1){
	        		   moneyfloat=moneyfloat+"0";
	        	   }else if(moneyfloat.length()==0){
	        		   moneyfloat=moneyfloat+"00";
	        	   }
	        	   money_new=moneyinteger+"."+moneyfloat;
	           }else{
	        	   // A whole number below 100 gets a zero fraction, so "7" gives "7.00".
	        	   money_new=money+"."+"00";
	           }
		  }
          
          return money_new;
	}
	

}
