/*
 * Signs text with an RSA private key and returns the signature Base64-encoded. The key string is
 * Base64-decoded into PKCS#8 bytes, and the content's UTF-8 bytes are signed with SHA1withRSA. Any
 * failure, such as a malformed key, is printed, and the method returns null.
 */
package com.dorlevel.yitianxia.crypto;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {
	
	public static String sign(String content,String privateKeyPem)
	{
		String signature=null;
		try {
			// The key string is decoded as it is, so it has to decode to PKCS#8 bytes, or key
			// generation fails and null is returned.
			final byte[] privateKeyData=Base64.decode(privateKeyPem);
			PKCS8EncodedKeySpec x509KeySpec=new PKCS8EncodedKeySpec(privateKeyData);
			KeyFactory factory=KeyFactory.getInstance("RSA");
		
			PrivateKey privateKey=factory.generatePrivate(x509KeySpec);
		
		
			Signature signature2=Signature.getInstance("SHA1WithRSA");
		
			signature2.initSign(privateKey);
		
			signature2.update(content.getBytes("UTF-8"));
		
			byte[] signatureData=signature2.sign();
			
			signature=Base64.encode(signatureData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return signature;
	}
}
