/*
 * Carries password-based encryption settings as an AlgorithmParameterSpec: iteration count, salt,
 * password and algorithm name, all public fields read through plain getters.
 */
package pbe.params;

import java.security.spec.AlgorithmParameterSpec;

public class PbeParams implements AlgorithmParameterSpec{
	public int iterationCount;
	public String  salt;
	public String           algorithm;
	public String password ;
	/**
	 * The argument order differs from the field order: h becomes algorithm and s becomes salt.
	 */
	public PbeParams(int n,String h,String pass,String s){
		iterationCount=n;password=pass;salt=s;algorithm=h;
	}
	public int getIterationCount(){return iterationCount;}
	public String getSalt(){return salt;}
	public String getPassword(){return password;}
	public String getAlgorithm(){return algorithm;}
}
