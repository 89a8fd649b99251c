/*
 * Declares an empty class with no fields, methods or supertype.
 */
package com.solvavik.inter.activity.configuracoes;

public class ConfiguracoesFragment {
}
