package com.elvinix.tagsay.web;

public class GroupDetailWeb
{
}
