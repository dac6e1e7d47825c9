package com.syterio.commoncomponents.tokenservice;

import com.auth0.jwt.JWT;
import com.auth0.jwt.JWTCreator;
import com.auth0.jwt.JWTVerifier;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.interfaces.Claim;
import com.auth0.jwt.interfaces.DecodedJWT;

import java.util.Date;
import java.util.logging.Logger;

/**
 * Issues HMAC-SHA256 signed JWTs carrying the caller's key as the "key" claim, with the issuer set
 * to "IntegrationTeam".
 */
public class TokenService {
	
	private static Algorithm algorithm;
	private static JWTVerifier verifier;
	private static final String KEY_CLAIM = "key";
	private static final String ISSUER = "IntegrationTeam";
	/**
	 * 3 * 60 * 1000 = 180,000 ms, which is 3 minutes.
	 */
	private static final long TOKEN_VALIDITY_IN_MILLIS = 3 * 60 * 1000;
	public static TokenService instance;
	static Logger log = Logger.getLogger(TokenService.class.getName()); 

	//Singleton pattern
	private TokenService() {}
	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public synchronized static TokenService getInstance() {
		if(instance == null) {
			instance = new TokenService();
		}
		
		return instance;
	}
	
    /**
     * ttlMillis is in milliseconds. Each call replaces the shared algorithm and verifier, so the
     * verifier always checks against the secret of the most recently created token. Synchronized so
     * that a concurrent call can't swap the algorithm before this token is signed. A secret that
     * gives no algorithm (null) throws IllegalArgumentException.
     */
    private static synchronized String createJWT(String key, String secret, Long ttlMillis){
        
        long nowMillis = System.currentTimeMillis();
        Date now = new Date(nowMillis);
        
//      Let's set the JWT Claims
        JWTCreator.Builder jwtBuilder = JWT.create()
                                        .withIssuer(ISSUER)
                                        .withClaim(KEY_CLAIM, key)
                                        .withIssuedAt(now);
         
         // The expiry is the issue time plus the ttl, taken from the same clock reading as "iat".
         long expMillis = nowMillis + ttlMillis;
         Date exp = new Date(expMillis);
         jwtBuilder.withExpiresAt(exp);
        
        try {
            //The JWT signature algorithm we will be using to sign the token
            algorithm = Algorithm.HMAC256(secret);
			verifier =  JWT.require(algorithm)
						    .withIssuer(ISSUER)
						    .build(); //Reusable verifier instance
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
         
        //Builds the JWT and serializes it to a compact, URL-safe string
        return jwtBuilder.sign(algorithm);
    }
    
    /**
     * Returns null when verification throws, so callers must check for null before using the
     * result.
     */
    private static DecodedJWT verifyJWT(String jwtToken) {
    	
    	DecodedJWT decodedJwt = null;
		try {
			decodedJwt = verifier.verify(jwtToken);
		} catch (Exception e) {
			e.getMessage();
		}
		
		return decodedJwt;
    }
    
    private static boolean isJWTExpired(DecodedJWT decodedJwt) {
    	// A token whose expiry equals the current millisecond still counts as not expired.
    	if(decodedJwt.getExpiresAt().getTime() < System.currentTimeMillis()) {
    		return true;
    	}
    	return false;
    }
    
    /**
     * Returns null when the library gives no claim object for the name.
     */
    private static String getClaim(DecodedJWT decodedJWT, String claimName) {
    	
    	String claim = null;
    	
    	Claim payloadClaim = decodedJWT.getClaim(claimName);
    	if(payloadClaim != null) {
    		claim = payloadClaim.asString();
    	}
    	
		return claim;
    	
    }
    
    /**
     * Only key and secret are passed on; host, path and uriVars are ignored.
     */
    @Deprecated
	public String getToken(String host, String path, String uriVars, String key, String secret) throws Exception {
    	return getToken(key, secret);
    }
    
    /**
     * To get the JWT essentially
     */
    public String getToken(String key, String secret) {
		return getToken(key, secret, null);
	}

	/**
	 * To get the JWT essentially with user defined validity period
	 */
	public String getToken(String key, String secret, Long validityPeriod) {

		log.info("++++++++START:TokenService:getJWTToken+++++++");
		
		String aToken = null;

        // A null, zero or negative period falls back to the 3-minute default. Any positive value
        // is read as seconds, so 60 becomes 60,000 ms.
        if(validityPeriod == null || validityPeriod <= 0L) {
        	validityPeriod = TOKEN_VALIDITY_IN_MILLIS;
        } else {
        	// The given validity period is in seconds but we need millis
        	validityPeriod = validityPeriod * 1000;
        }
        
        aToken = createJWT(key, secret, validityPeriod);

		log.info("++++++++END:TokenService:getJWTToken+++++++");
		return aToken;
	}
}
