/*
 * Prints two signed tokens from the shared TokenService, one with the default three-minute
 * validity and one with a custom period.
 */
package com.syterio.commoncomponents.tokenservice;

public class App {

    public static void main( String[] args ) {
    	
    	try {
    		String jwtToken = TokenService.getInstance().getToken("YOUR_KEY","YOUR_SECRET");
            System.out.println(jwtToken);
    		// getToken reads 6000 as seconds, giving 100 minutes.
    		jwtToken = TokenService.getInstance().getToken("YOUR_KEY","YOUR_SECRET",6000L);
            System.out.println(jwtToken);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
