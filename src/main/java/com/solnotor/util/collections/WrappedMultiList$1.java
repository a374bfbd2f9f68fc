package com.solnotor.util.collections;
