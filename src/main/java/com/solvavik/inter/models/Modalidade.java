/*
 * Plain data holder with no behaviour; mHasChaveamento defaults to true and mHasTime to false.
 */
package com.solvavik.inter.models;

public class Modalidade {
    public String mId;
    public String mModalidadeId;
    public String mNome;
    public boolean mHasChaveamento = true;
    public Divisao mDivisao;
    public boolean mHasTime = false;
    public Sexo mSexo;
    public Dia mDia;
}
