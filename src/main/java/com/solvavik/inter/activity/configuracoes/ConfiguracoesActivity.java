/*
 * Declares an empty activity subclass of KnActivity with no added members.
 */
package com.solvavik.inter.activity.configuracoes;

import com.solvavik.inter.KnActivity;

public class ConfiguracoesActivity extends KnActivity {
}
