/*
 * Empty interface with no members, so implementing it adds no behavior.
 */
package com.quarinex.kwmoduleopenness.model

interface OpenSection
