/*
 * Converts numbers given as strings between units and turns each result into a display string.
 * Most converters parse a value and one or two factors and combine them by multiplying and
 * dividing. Temperature and fuel instead pick their steps by unit name, and currency uses its own
 * rounding. The resulting double goes through formatsOutputresult when pos is 0
 * (radiationUnitsConversion always does this), or through formatWithPrecision with pos fraction
 * digits otherwise. formatsOutputresult relies on adaptive_round to find how many fraction digits
 * keep the value within one millionth relative error, and it switches to %G output outside 1e-7 to
 * 1e7. Each converter catches parse and format failures itself and returns whatever string it held
 * at that point.
 */
package com.syterio.in.android.uhconverter.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class UnitsConverterCalculation {
	
	/**
	 * Index n is a DecimalFormat pattern with up to n optional fraction digits, used by
	 * formatWithPrecision. Index 0 is an empty pattern, and every converter sends pos 0 to
	 * formatsOutputresult instead.
	 */
	static String[] digitsFormatType = new String[]{"","#.#", "#.##", "#.###", "#.####", "#.#####", "#.######"};
	
	public static String unitsConvertResultsFrom(String decimalVal,
			String decimalFormulaRes,String decimalFormulaReciprocated,int pos) {      
		// If any argument is null or empty, the product is skipped and 0 is still formatted. For
		// example, "2" × "1000" / "1" gives 2000.0, which formatsOutputresult renders as "2000.0".
		double calcValue = 0;
                String resVal = "";
                
                // A non-numeric argument makes Double.parseDouble throw NumberFormatException,
                // which is caught below before resVal is set, so the empty string is returned.
                try {
                    if (decimalVal != null && !decimalVal.isEmpty()) {
                        if (decimalFormulaRes != null && !decimalFormulaRes.isEmpty()) {
                            if (decimalFormulaReciprocated != null && !decimalFormulaReciprocated.isEmpty()) 
                            { 
                                // A non-zero product over "0" raises no exception in double
                                // arithmetic. It yields Infinity, which formatsOutputresult prints
                                // as "INFINITY" through %G.
                                calcValue = (Double.parseDouble(decimalVal) * Double.parseDouble(decimalFormulaRes)) / Double.parseDouble(decimalFormulaReciprocated);
                            }
                        }
                    }
                    if(pos == 0){
                    	resVal = formatsOutputresult(calcValue);
                    }else{
                		resVal = formatWithPrecision(String.valueOf(calcValue),pos);
                    }
                } catch (Exception e) { } 
                
                return resVal;
	}
	
	public static String radiationUnitsConversion(String decimalVal, 
                                 String decimalFormulaRes, String decimalFormulaReciprocated, int pos) {

		double calcValue = 0;
                String resVal="";
                try {

                    if (decimalVal != null && !decimalVal.isEmpty()) {
                        if (decimalFormulaRes != null && !decimalFormulaRes.isEmpty()) {
                            if (decimalFormulaReciprocated != null && !decimalFormulaReciprocated.isEmpty()) 
                            { 
                                // The input is in the divisor: value "2", factor "1", reciprocal
                                // "10" gives 10 × 1 / 2 = 5.
                                calcValue = (Double.parseDouble(decimalFormulaReciprocated) * Double.parseDouble(decimalFormulaRes)) / Double.parseDouble(decimalVal);
                            }
                        }
                    }
                    // pos is never consulted here, so the result always takes the adaptive
                    // formatting.
                    resVal=formatsOutputresult(calcValue);
                } catch (Exception e) { } 

                return resVal;
	}
	
	
	public static String electricunitsConvertResultsFrom(String decimalVal,
			String decimalFormulaRes,String decimalFormulaReciprocated,int pos) {      
		double calcValue = 0;
                String resVal = "";
                
                try {
                    if (decimalVal != null && !decimalVal.isEmpty()) {
                        if (decimalFormulaRes != null && !decimalFormulaRes.isEmpty()) {
                            if (decimalFormulaReciprocated != null && !decimalFormulaReciprocated.isEmpty()) 
                            { 
                                // Same value × factor / reciprocal as unitsConvertResultsFrom,
                                // with the same empty-input and pos handling.
                                calcValue = (Double.parseDouble(decimalVal) * Double.parseDouble(decimalFormulaRes)) / Double.parseDouble(decimalFormulaReciprocated);
                            }
                        }
                    }
                    if(pos == 0){
                    	resVal = formatsOutputresult(calcValue);
                    }else{
                		resVal = formatWithPrecision(String.valueOf(calcValue),pos);
                    }
                } catch (Exception e) { } 
                
                return resVal;
	}
	
	public static String illuminationConversion(String decimalVal, 
            String decimalFormulaRes, String decimalFormulaReciprocated,int pos) {

	double calcValue = 0;
        String resVal="";
        try {
            if (decimalVal != null && !decimalVal.isEmpty()) {
                if (decimalFormulaRes != null && !decimalFormulaRes.isEmpty()) {
                    if (decimalFormulaReciprocated != null && !decimalFormulaReciprocated.isEmpty()) 
                    { 
                        // Same inverse formula as radiationUnitsConversion, but this method
                        // honours pos below.
                        calcValue = (Double.parseDouble(decimalFormulaReciprocated) * Double.parseDouble(decimalFormulaRes)) / Double.parseDouble(decimalVal);
                    }
                }
            }
            if(pos == 0){
            	resVal = formatsOutputresult(calcValue);
            }else{
        		resVal = formatWithPrecision(String.valueOf(calcValue),pos);
            }
        } catch (Exception e) { } 

        return resVal;
	}
	
	public static String fuelComsumptionConvert (String fromUnit, String inputvalue, String fuelCalRes, String toUnitq,
			String calLiters,int pos) {
		
		double outPutResVal , fuelCalResVal, lcalRes, inputValue;
		outPutResVal =0;
		String resVal= "";
		try
		{
			// If any of the three numeric strings is null or empty, the unit branches are skipped
			// and outPutResVal stays 0. A null unit name throws inside the branches and yields "".
			if (inputvalue!=null && !inputvalue.isEmpty()){
				if (fuelCalRes!=null && !fuelCalRes.isEmpty()){
					if(calLiters!=null && !calLiters.isEmpty())
					{
		                inputValue = Double.parseDouble(inputvalue);
		                fuelCalResVal = Double.parseDouble(fuelCalRes);
		                lcalRes = Double.parseDouble(calLiters);
		                
		                // The first step builds an intermediate value from the source unit. For
		                // "L/100km" the factor is kept and the input value is unused. The mpg,
		                // km/gal, mi/L and km/L names divide the input by the factor, and the
		                // gallon-per-distance names multiply the two. "L/100mi" divides the factor
		                // by the input, and any other name gives 0. Matching ignores case.
		                if(fromUnit.equalsIgnoreCase("L/100km"))
		                	fuelCalResVal = fuelCalResVal;
		                else if (fromUnit.equalsIgnoreCase("mpg(US)") || fromUnit.equalsIgnoreCase("km/gal(US)")
		                		|| fromUnit.equalsIgnoreCase("mpg(UK)") || fromUnit.equalsIgnoreCase("km/gal(UK)")
		                		|| fromUnit.equalsIgnoreCase("mi/L") || fromUnit.equalsIgnoreCase("km/L"))
		                	fuelCalResVal = inputValue/fuelCalResVal;
		                else if (fromUnit.equalsIgnoreCase("gal(US)/100mi") || fromUnit.equalsIgnoreCase("gal(US)/100km")
		                		|| fromUnit.equalsIgnoreCase("gal(UK)/100mi") || fromUnit.equalsIgnoreCase("gal(UK)/100km"))
		                	fuelCalResVal = fuelCalResVal*inputValue;
		                else if (fromUnit.equalsIgnoreCase("L/100mi"))
		                	fuelCalResVal = fuelCalResVal/inputValue;
		                else
		                	fuelCalResVal = 0.0;
		                
		                // The second step maps the intermediate through calLiters by target unit.
		                // For example, from "mi/L" with input 4 and factor 2 the intermediate is
		                // 2, and to "km/L" with calLiters 6 the result is 6 / 2 = 3. A zero
		                // intermediate under that group gives Infinity.
		                if (toUnitq.equalsIgnoreCase("L/100km"))
		                	outPutResVal = fuelCalResVal/lcalRes;
		                else if (toUnitq.equalsIgnoreCase("mpg(US)") || toUnitq.equalsIgnoreCase("km/gal(US)")
		                		|| toUnitq.equalsIgnoreCase("mpg(UK)") || toUnitq.equalsIgnoreCase("km/gal(UK)")
		                		|| toUnitq.equalsIgnoreCase("mi/L") || toUnitq.equalsIgnoreCase("km/L"))
		                	outPutResVal = lcalRes/fuelCalResVal;
		                else if (toUnitq.equalsIgnoreCase("gal(US)/100mi") || toUnitq.equalsIgnoreCase("gal(US)/100km")
		                		|| toUnitq.equalsIgnoreCase("gal(UK)/100mi") || toUnitq.equalsIgnoreCase("gal(UK)/100km"))
		                	outPutResVal = fuelCalResVal/lcalRes;	
		                else if (toUnitq.equalsIgnoreCase("L/100mi"))
		                	outPutResVal = lcalRes * fuelCalResVal;
		                else
		                	outPutResVal = 0.0;
					}
				}
			} 
			if(pos == 0){
            	resVal = formatsOutputresult(outPutResVal);
            }else{
        		resVal = formatWithPrecision(String.valueOf(outPutResVal),pos);
            }
		}
		catch(Exception e)
		{}
		
		return resVal;
	}
	
	public static String angleConversion (String decimalVal , 
                                String decimalFormulaRes, String decimalFormulaReciprocated,int pos) {
		double initialValue = 0;
		double reciprocalvalue = 0;
		double resFormula = 0;
		String resVal = "";
            
                try {
                    if (decimalVal != null && !decimalVal.isEmpty()) {
                        if (decimalFormulaRes != null && !decimalFormulaRes.isEmpty()) {
                             if (decimalFormulaReciprocated != null && !decimalFormulaReciprocated.isEmpty())
                            {
                                
                                 initialValue = Double.parseDouble(decimalVal);
                                 resFormula = Double.parseDouble(decimalFormulaRes);
                                 reciprocalvalue = Double.parseDouble(decimalFormulaReciprocated);
                                
                                 // Divides the reciprocal by the input and then scales by the
                                 // factor: input "4", reciprocal "2", factor "180" gives 2 / 4 ×
                                 // 180 = 90. A zero input with a non-zero reciprocal gives
                                 // Infinity rather than an exception.
                                 initialValue = reciprocalvalue/ initialValue;
                                
                                 initialValue = initialValue*resFormula;
                               
                                
                            }
                        }
                       
                    }
                    
                    if(pos == 0){
                    	resVal = formatsOutputresult(initialValue);
                    }else{
                		resVal = formatWithPrecision(String.valueOf(initialValue),pos);
                    }
                    
                } catch (Exception ex) { } // For Runtime errors (Ex: Format
                                               // conversion)
                return resVal;
	}

	/**
	 * Digit strings of 11 or more characters keep their first 10 digits and the rest become zeros,
	 * so the number keeps its size. If the 11th digit is above 5, the first 10 go up by one with
	 * the carry, e.g. "12345678907" becomes "12345678910" and "12345678997" "12345679000". A 5 or
	 * less is just dropped. Shorter strings come back unchanged. A non-digit in the first 11
	 * throws NumberFormatException.
	 */
	public static String round(String current) throws Exception {
		
		int leftChar = 11;
		if (current.length()>= leftChar)
		{
			// Non-digits in this tail are kept as they are, so only digit positions turn into
			// zeros.
			String zeros = current.substring(leftChar-1).replaceAll("[0-9]", "0");
			current = current.substring(0, leftChar);
			int lastPostion = Integer.parseInt(current.substring(leftChar-1));
			if(lastPostion > 5)
			{
				// Ten digits can exceed the int range, hence the long.
				long getValue = Long.parseLong(current.substring(0, leftChar-1));
				long roundedValue = getValue + 1;
				current = roundedValue + zeros;
				
			}
			else
				current = current.substring(0, leftChar-1) + zeros;
		}
		
		return current;
		
	}
	
	public static String decimalMethod(double calcValue) {
		String checkString = String.valueOf(calcValue);
		String finalResVal;
		// For a finite double, Double.toString always contains a dot (for example "3.0" or
		// "1.0E10"), so only NaN and the infinities return unchanged. DecimalFormat follows the
		// default locale, and the replace turns a comma decimal separator into a dot. For example,
		// 1.23456789 becomes "1.2345679".
		if(checkString.contains(".")){
			DecimalFormat df = new DecimalFormat("#0.#######");
			finalResVal = df.format(calcValue).toString().replace(",", ".");
			return finalResVal;	
		}
		else{
			return checkString;
		}
		
	}
	
	public static String decimalMethodForEpsilon(double calcValue) {
		String checkString = String.valueOf(calcValue);
		String finalResVal;
		if(checkString.contains(".")){
			// Same dot check, but this pattern produces E notation, which Double.valueOf can parse
			// back; formatsOutputresult depends on that.
			DecimalFormat df = new DecimalFormat("#0.######E0");
			finalResVal = df.format(calcValue).toString().replace(",", ".");
			return finalResVal;
		}else{
			return checkString;
		}
		
	}
	
	public static String calorieConversion(String DecimalFormulaValue, String factorCalorie, String decimalVal,int pos) {
		String resVal = "";
		
		double factorCalories = 0.0, decimalCalories = 0.0; double dValue = 0.0;
		try {
		if(DecimalFormulaValue!= null && !DecimalFormulaValue.isEmpty()) {
		    if(factorCalorie!= null && !factorCalorie.isEmpty()){
		    	if(decimalVal!= null && !decimalVal.isEmpty())
			    {
		    	factorCalories = Double.parseDouble(DecimalFormulaValue);
		    	decimalCalories = Double.parseDouble(factorCalorie);
		    	dValue = Double.parseDouble(decimalVal);
		    	// This equals value × factorCalorie / DecimalFormulaValue. For example,
		    	// DecimalFormulaValue "4", factorCalorie "2", value "10" gives 10 / (4 / 2) = 5.
		    	// The first argument is parsed into factorCalories and the second into
		    	// decimalCalories.
		    	dValue = dValue / (factorCalories / decimalCalories);
			    
			    }
		    }
		}
		    if(pos == 0 ){
            	resVal = formatsOutputresult(dValue);
            }else{
        		resVal = formatWithPrecision(String.valueOf(dValue),pos);
            }
		} catch(Exception ex) {} 
                
		return resVal;
	}

	public static String formatWithPrecision(String decimalVal, int pos) {
		if(Utils.validateEditText(decimalVal)){
			// Strings without a dot, such as "Infinity", come back unchanged.
			if(decimalVal.contains(".")){
				 // A pos above 6 or below 0 throws ArrayIndexOutOfBoundsException into the
				 // caller's catch. The "#" integer part drops a lone zero, so "2.345678" with pos
				 // 2 becomes "2.35" and "0.5" with pos 1 becomes ".5".
				 DecimalFormat df = new DecimalFormat(digitsFormatType[pos]);
				 decimalVal = df.format(Double.parseDouble(decimalVal)).toString().replace(",", ".");
			}
		}
		return decimalVal;
	}
	
	public static String decimalMethodForCurrency(double calcValue) {
		String checkString = String.valueOf(calcValue);
		String finalResVal;
		if(checkString.contains(".")){
			// Same dot check as decimalMethod, with at most four fraction digits.
			DecimalFormat df = new DecimalFormat("#0.####");
			finalResVal = df.format(calcValue).toString().replace(",", ".");
			return finalResVal;
		}else{
			return checkString;
		}
		
	}
	
	
	public static String tempretureConvert(String initialVal, String fromResUnit, String toUnitConv,int pos) {
		// resVal stays null when either unit name is null or empty, when the Kelvin value is
		// negative, or when the target matches none of the four names.
		String resVal = null;
                double factorVal,initialValue=0;
                
                if ((fromResUnit != null && !fromResUnit.isEmpty())
                        && (toUnitConv != null && !toUnitConv.isEmpty())){
                    
                    // With an empty value nothing is parsed and initialValue stays 0, which is
                    // read as 0 Kelvin whatever the source unit. So "" from Celsius to Celsius
                    // with pos 0 gives "-273.150".
                    if(initialVal != null && !initialVal.isEmpty())
                    {
                        // A non-numeric value is swallowed here, leaving 0 to be converted from
                        // the source unit, so Celsius gives 273.15 K.
                        try{
                        initialValue = Double.parseDouble(initialVal);
                        } catch(Exception ex){}
                        
                        // Each source is first brought to Kelvin: Celsius adds 273.15, Fahrenheit
                        // adds 459.67 and multiplies by 5/9, Rankine multiplies by 5/9, and an
                        // unknown name becomes 0. For example, 100 Celsius is 373.15 K, and the
                        // Fahrenheit branch then gives 373.15 × 1.8 − 459.67 = 212.
                        if(!fromResUnit.equalsIgnoreCase("Kelvin")){
                            if(fromResUnit.equalsIgnoreCase("Celsius")){
                                initialValue = initialValue + 273.15;
                            } else if (fromResUnit.equalsIgnoreCase("Fahrenheit")) {
                                initialValue = initialValue + 459.67;
                                factorVal = 0.5555555555555556;
                                initialValue = initialValue * factorVal;
                            } else if (fromResUnit.equalsIgnoreCase("Rankine")) {
                                factorVal = 0.5555555555555556;
                                initialValue = initialValue * factorVal;
                            } else {
                                initialValue = 0;
                            }
                        }
                        
                    }
                    
                    //Converting Kelvin value to respective Temperature Units 
                    if (initialValue >= 0) // skipping values below absolute zero
                    {
                        if (toUnitConv.equalsIgnoreCase("Kelvin")) {
                            try {
                            	if (pos == 0) {
                            		resVal = formatsOutputresult(initialValue);
                            	} else {
                            		resVal = formatWithPrecision(String.valueOf(initialValue), pos);
                            	}
                            } catch (Exception e) {

                            }

                        } else if (toUnitConv.equalsIgnoreCase("Celsius")) {
                            try {
                                initialValue = initialValue - 273.15;
                                if (pos == 0) {
                                	resVal = formatsOutputresult(initialValue);
                                } else {
                                	resVal = formatWithPrecision(
                                			String.valueOf(initialValue), pos);
                                }
                            } catch (Exception e) {

                            }
                        } else if (toUnitConv.equalsIgnoreCase("Fahrenheit")) {
                            try {
                                initialValue = (initialValue * 1.8) - 459.67;
                                if (pos == 0) {
                                	resVal = formatsOutputresult(initialValue);
                                } else {
                                	resVal = formatWithPrecision(
                                			String.valueOf(initialValue), pos);
                                }
                            } catch (Exception e) {

                            }
                        } else if (toUnitConv.equalsIgnoreCase("Rankine")) {
                            try {
                                initialValue = initialValue * 1.8;
                                if (pos == 0) {
                                	resVal = formatsOutputresult(initialValue);
                                } else {
                                	resVal = formatWithPrecision(
                                			String.valueOf(initialValue), pos);
                                }
                            } catch (Exception e) {

                            }
                        }
                    
                }
                }
            
                return resVal;
	}
	
        //To format the converted values
	public static String formatsOutputresult(double calcValue)throws Exception {
		//values inside the normal range are rounded adaptively
		if (1e-7 < calcValue && calcValue < 1e7) {
			// i is 15 only when rounding to 14 fraction digits already moves the value by more
			// than one millionth relative, and that case takes the E-notation path.
			int i = adaptive_round(calcValue);
			if (i == 15)
				calcValue = Double.valueOf((decimalMethodForEpsilon(calcValue).replace(",", "")));
			else {
				// Locale.UK groups thousands with commas, which are stripped before parsing back.
				// For example, 2000 formats as "2,000" and returns to 2000.0.
				NumberFormat numberFormatForOutput = NumberFormat.getInstance(Locale.UK);
				numberFormatForOutput.setMaximumFractionDigits(i);
				calcValue = Double.valueOf(numberFormatForOutput.format(calcValue).replace(",", ""));
			}
			// The text is in Double.toString form, so whole numbers keep ".0" and results below
			// 0.001 appear as, for example, "1.5E-4".
			return trimTralingZeros(calcValue);
		}else if (calcValue == 0) { 
			// Zero is returned as "0.0".
			return ""+calcValue;
		} else { 
				// Negatives, NaN and magnitudes outside the range use %G with six significant
				// digits. For example, -5.0 gives "-5.00000" and 1.5e8 gives "1.50000E+08".
				return String.format(Locale.US, "%G", calcValue).replaceAll(",", "");
		} 
		
		
	}

	public static String currencyConverter(String offlineRatefrom, String offlineRateTo, String decimalVal) {
		String resVal = "";
                double calcValue = 0;
                
                try {
                    if (decimalVal != null && !decimalVal.isEmpty()) {
                        if (offlineRatefrom != null && !offlineRatefrom.isEmpty()) {
                            if (offlineRateTo != null && !offlineRateTo.isEmpty()) 
                            { 
                                // value × target rate / source rate; for example, source "1",
                                // target "80", value "2" gives 160.
                                calcValue = (Double.parseDouble(offlineRateTo) * Double.parseDouble(decimalVal)) / Double.parseDouble(offlineRatefrom);
                            }
                        }
                    }
                    
                    // Results at or below 1e-7, including 0 and negatives, go through
                    // trimTralingZeros, and larger ones through decimalMethodForCurrency. So 160
                    // becomes "160" and 0.123456 becomes "0.1235".
                    resVal =  (calcValue <= 1e-7 && calcValue <= 1e7 ) ? trimTralingZeros(calcValue): decimalMethodForCurrency(calcValue);
                    // round rounds only the integer part, and the fraction is appended
                    // unchanged. Empty or invalid input leaves 0, which ends up as "0".
                    if(resVal != null && resVal.contains(".")){
                    	String []val = resVal.split("\\.");
                    	// For example, "1234567890123.5" becomes "1234567890000" + "." + "5".
                    	resVal = round(val[0])+"."+val[1];
                    }else{
                    	resVal = round(resVal);
                    }
                    
                } catch (Exception e) { } 
                
                return resVal;
        }
	
	 public static String trimTralingZeros(double value) {
		
	        // new BigDecimal(double) holds the exact binary value, so doubleValue returns the same
	        // double and the result matches String.valueOf(value); for example, 3.0 gives "3.0".
	        // Only zero, positive or negative, becomes "0".
	        BigDecimal stripTrailingZeros = new BigDecimal(value).stripTrailingZeros();
	                return (stripTrailingZeros.doubleValue() == 0d || stripTrailingZeros.doubleValue() == 0f) ? "0" : String.valueOf(stripTrailingZeros.doubleValue());
	    }
	 
	 public static int adaptive_round(double value) {
		    double current = value;
		    NumberFormat numberFormatForOutput;
		    //setting to 15 precision
		    int i = 15;
		    // Zero returns early because the relative check below divides by value.
		    if (value == 0)
		      return 1;
		    // Each pass rounds current to one fewer fraction digit, starting at 14. The loop stops
		    // once the result differs from value by more than one millionth relative, or when no
		    // digits remain. A negative value never passes the > check, so it always runs down to
		    // zero digits.
		    while (true) {
		      if (Math.abs(current - value) / value > 0.000001)
		        break;
		      if (i == 0)
		        break;
		      i--;
		      numberFormatForOutput = NumberFormat.getInstance(Locale.UK);
		      numberFormatForOutput.setMaximumFractionDigits(i);
		      // The already rounded current is rounded again, so rounding compounds from pass to
		      // pass.
		      current = Double.valueOf(numberFormatForOutput.format(current).replace(",", ""));
		    }
		    // i + 1 is the digit count of the last pass that stayed within tolerance. For example,
		    // 2.5 survives down to 1 digit, rounds half-even to 2 at 0 digits, breaks with i = 0
		    // and returns 1. A whole number also returns 1, through the i == 0 exit.
		    return i + 1;
		  }
}
