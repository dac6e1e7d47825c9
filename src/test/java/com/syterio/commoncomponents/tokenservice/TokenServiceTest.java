/*
 * Checks the token service singleton. Each token is verified as HMAC-SHA256 signed with the
 * caller's own secret and issued by the expected issuer. The tests then check the key claim, the
 * lifetime, two threads calling at once, and a null secret.
 */
package com.syterio.commoncomponents.tokenservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.interfaces.DecodedJWT;

import org.junit.Test;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class TokenServiceTest {

	/**
	 * Verification throws if the signature, the issuer or the expiry does not match, so a bad
	 * token fails the calling test without an assertion.
	 */
	private static DecodedJWT verify(String token, String secret) {
		return JWT.require(Algorithm.HMAC256(secret)).withIssuer("IntegrationTeam").build().verify(token);
	}

	@Test
	public void defaultTokenIsSignedAndLastsThreeMinutes() {
		DecodedJWT jwt = verify(TokenService.getInstance().getToken("client", "secret"), "secret");
		assertEquals("client", jwt.getClaim("key").asString());
		// The default lifetime is the expiry minus the issue time: 180 seconds.
		assertEquals(180, (jwt.getExpiresAt().getTime() - jwt.getIssuedAt().getTime()) / 1000);
	}

	@Test
	public void validityIsGivenInSeconds() {
		// The third argument is read as seconds, so 6000L must give exactly 6000 seconds between
		// the issue and expiry claims.
		DecodedJWT jwt = verify(TokenService.getInstance().getToken("client", "secret", 6000L), "secret");
		assertEquals(6000, (jwt.getExpiresAt().getTime() - jwt.getIssuedAt().getTime()) / 1000);
	}

	@Test
	public void concurrentCallersEachGetTheirOwnSecret() throws Exception {
		ExecutorService pool = Executors.newFixedThreadPool(2);
		try {
			// If a token were signed with the other thread's secret, verify would throw, and
			// Future.get would rethrow it as an ExecutionException.
			Future<?> a = pool.submit(() -> { for (int i = 0; i < 500; i++) verify(TokenService.getInstance().getToken("a", "secretA"), "secretA"); });
			Future<?> b = pool.submit(() -> { for (int i = 0; i < 500; i++) verify(TokenService.getInstance().getToken("b", "secretB"), "secretB"); });
			a.get();
			b.get();
		} finally {
			pool.shutdown();
		}
	}

	@Test
	public void nullSecretIsRefusedNotSignedWithTheLastOne() {
		// A valid call comes first, so a secret left over from it cannot make the following null
		// call succeed.
		TokenService.getInstance().getToken("client", "secret");
		assertThrows(IllegalArgumentException.class, () -> TokenService.getInstance().getToken("client", null));
	}
}
