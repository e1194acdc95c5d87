/*
 * Lets list items report an integer type so that mixed rows can be told apart.
 */
package com.lorlera.customapplication.ui.customlisttogether;

public interface IAssembleModel {
    int getType();
}
