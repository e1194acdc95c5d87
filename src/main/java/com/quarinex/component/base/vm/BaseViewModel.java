/*
 * Adds nothing of its own and takes all behaviour from LoadMoreViewModel.
 */
package com.quarinex.component.base.vm;

public class BaseViewModel extends LoadMoreViewModel {
}
