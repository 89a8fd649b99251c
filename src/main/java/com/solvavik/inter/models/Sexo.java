/*
 * Plain holder for a sex category's id, name and display name.
 */
package com.solvavik.inter.models;

public class Sexo {
    
    public String mId;
    public String mNome;
    public String mNomeExibicao;

}
